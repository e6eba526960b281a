package testing;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Module containing a test case. This module will usually also have its own
 * test case generator, this can be very useful. The class is abstract,
 * so that it can be independent of the code to be tested and be usable in
 * other places.
 */
public abstract class TestCase implements Comparable<TestCase> {

	/**
	 * Orders test cases; compareTo and the result worker's reordering rely on it.
	 */
	private long number;	/* where in a sequence of test cases this test case is */
	public static enum Result {Success, Failure, Error};
	private Result result = null;	/* type of result */
	protected final StringBuilder expl = new StringBuilder();	/* explanation of results */
	protected final Map<String,CallResult> outputs = new HashMap<String,CallResult>();
	private final int timeout = 0;

	
	/**
	 * Run the test. <b>Can run without reflection.</b>
	 * @return true if the test passed, false if it failed.
	 */
	protected abstract boolean runTest() throws Exception;
	
	/**
	 * Constructor. <b>Can run without reflection.</b>
	 * @param number of the test case
	 */
	protected TestCase(final long number) {
		this.number = number;
	}
	
	/**
	 * Run the test case and compute the result.
	 */
	public void run() throws InterruptedException {
		run2();
	}

	private void run2() {
		// TODO use timeout
		try {
			// Exceptions from runTest are classified below; the result stays null only if run was
			// never called.
			if (runTest()) {
				result = Result.Success;
			} else {
				result = Result.Failure;
			}

		} catch (final ExceptionException ex) {
			final Throwable cause = ex.getCause();
			if (cause instanceof InvocationTargetException) {
				final Throwable cause2 = cause.getCause();
				expl.append("Program code failed with: \"" + cause2 + "\"\n");
				expl.append(Util.createTrace(cause2));
				result = Result.Failure;
			} else {
				expl.append("Test case code failed to invoke program code. "
						+ "Failed with: \"" + cause + "\"\n");
				expl.append(Util.createTrace(cause));
				result = Result.Error;
			}
		} catch (final Exception ex) {
			expl.append("Test case code failed with: \"" + ex + "\"\n");
			expl.append(Util.createTrace(ex));
			result = Result.Error;
		}
	}
	
	/**
	 * Get number associated with this test case. <b>Can run without reflection.</b>
	 * @return number of this test case.
	 */
	public final long getNumber() {
		return number;
	}
	
	@Override
	public int compareTo(final TestCase other) {
		final long ln= getNumber();
		final long rn= other.getNumber();
		if (ln<rn) {
			return -1;
		} else if (ln==rn) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * Get result of test case. <b>Can run without reflection.</b>
	 * @return test case result.
	 * @throws TestCaseNotRunException 
	 */
	public final Result getResult() throws TestCaseNotRunException {
		// Getters throw until run has set a result, so a caller cannot read an unfinished case.
		if (result==null) throw new TestCaseNotRunException();
		return result;
	}

	public final Map<String, CallResult> getOutput() throws TestCaseNotRunException {
		if (result==null) throw new TestCaseNotRunException();
		return outputs;
	}
	
	/**
	 * Get string describing the input that can be given to code being tested. <b>Can run without reflection.</b>
	 * @return test case input.
	 */
	public abstract String getInputDescription();
	/**
	 * Get string describing the expected output. <b>Can run without reflection.</b>
	 * @return test case expected output.
	 */
	public abstract String getOutputDescription();
	/**
	 * Get string explaining any errors. <b>Can run without reflection.</b>
	 * @return test case output.
	 * @throws TestCaseNotRunException 
	 */
	public final String getExplanation() throws TestCaseNotRunException {
		if (result==null) throw new TestCaseNotRunException();
		return expl.toString();
	}
}
