package testing;

import java.io.IOException;

public class TestingState {
	/** The first termination reason that is set is kept. */
	private Termination termination= Termination.Unknown;

	// parameters
	final boolean continue_if_failure;
	/** print intermediary results this often (milliseconds) */
	final long output_delay;
	final long max_test_cases;
	final long skip;
	final int threads;
		
	final int verbosity;
	private final TestCaseGenerator tgen;
	
	// commonly used information
	private long testsDone=0;
	private long testsGenerated=0;
	private long failures=0;	/** # of test failures (that don't count as errors) */
	private long errors=0;

	final Print print;
	
	private boolean internal_errors=false;	/* did something go wrong internally? */
	
	TestingState(final boolean continue_if_failure, final long output_delay,long max_test_cases, final long skip, final int threads, final int verbosity, final TestCaseGenerator tgen) {
		this.continue_if_failure=continue_if_failure;
		this.output_delay=output_delay;
		this.max_test_cases=max_test_cases;
		this.skip=skip;
		this.threads=threads;
		this.verbosity=verbosity;
		this.tgen=tgen;
		
		print = new Print(this);
	}
	
	/**
	 * Generate the next test case by asking the test case generator for it.
	 * @return test case or null if exhausted or if generation failed.
	 */
	protected TestCase makeTestCase() {
		// Returns null once the allowed amount is generated, so workers stop without asking the
		// generator past its end.
		if (getTestAmount()<=testsGenerated) return null;
		TestCase tc=null;
		try {
			tc = tgen.next();
			// Counted only on success; a failed generation returns null and ends generation.
			++testsGenerated;
		} catch (final Exception ex) {
			addError(Util.createTrace(ex));
		}
		return tc;
	}
	
	protected long getTestAmount() {
		// Cases left after skipping, capped by max-test-cases, e.g. 1000 total, skip 200, max 500
		// gives 500.
		return Math.min(tgen.getTestAmount()-skip, max_test_cases);
	}
	
	/**
	 * Counters here are not synchronized; callers invoke this from one thread only.
	 */
	protected void addToResults(final TestCase tc) throws TestCaseNotRunException {
		if (!tc.getResult().equals(TestCase.Result.Success)) {
			if (tc.getResult().equals(TestCase.Result.Failure)) {
				++failures;
			} else {
				assert tc.getResult().equals(TestCase.Result.Error);
				++errors;
			}
		}
		++testsDone;
	}
	
	protected long getTestsDone() { return testsDone; }
	protected long getTestFailures() { return failures; }
	
	/**
	 * Any internal error ends the run through shouldContinue and records Error unless another
	 * reason was set first.
	 */
	protected synchronized void addError(final String e) {
		setErrorTermination();
		internal_errors=true;
		print.addError(e);
	}
	
	protected synchronized void log(final String s) {
		print.log(s);
	}
	
	protected boolean shouldContinue() {		
		boolean user_input;
		try {
			// Any pending keypress on standard input stops testing; a read error is treated the
			// same.
			user_input = System.in.available()>0;
		} catch (final IOException ex) {
			user_input=true;
		}
		if (user_input) {
			setUserTermination();
			return false;
		}
		
		// stop as soon as something went wrong internally
		if (internal_errors==true) return false;
		
		if (continue_if_failure==false && failures>0) {
			setFailureTermination();
			return false;
		}
		// Done once every allowed case has been reported; periodic printing is only reached while
		// testing continues.
		if (getTestAmount()<=testsDone) {
			setDoneTermination();
			return false;
		}
		
		print.periodic(testsDone, failures);
		return true;
	}
	
	protected synchronized void setDoneTermination() {
		if (termination==Termination.Unknown) termination=Termination.Done;
	}
	
	protected synchronized void setUserTermination() {
		if (termination==Termination.Unknown) termination=Termination.User;
	}
	
	protected synchronized void setErrorTermination() {
		if (termination==Termination.Unknown) termination=Termination.Error;
	}

	protected synchronized void setFailureTermination() {
		if (termination==Termination.Unknown) termination=Termination.Failure;
	}
	
	protected Termination getTermination() {
		return termination;
	}
}
