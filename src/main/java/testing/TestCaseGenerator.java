package testing;

/**
 * Module for generating test cases.
 */
public abstract class TestCaseGenerator {
	/**
	 * Starts at -1 so a generator that increments before building a case gives its first case
	 * number 0, the number the result worker expects first.
	 */
	protected long number = -1;

	/**
	 * Generate the next test case. Must create a lot of objects and load classes, so inherit needed classes.
	 * Can assume next is not called when exhausted. <b>Can run without reflection.</b>
	 * @return next test case or null when exhausted.
	 */
	public abstract TestCase next() throws Exception;
	
	/**
	 * Skip n test cases by generating and discarding them.
	 * @param n amount of test cases to skip.
	 */
	protected void defaultSkip(long n) throws Exception {
		// Each skipped case is fully generated, so skipping costs as much as generating.
		while(n>0) {
			--n;
			next();
		}
	}
	
	public abstract void skip(long n);
	
	/**
	 * Get whether test cases generated are safe to be run concurrently.
	 * @return true if concurrency is supported
	 */
	public abstract boolean concurrencySupported();

	/**
	 * Ask test case generator for how many test cases will be generated in this run.
	 * @return amount of test cases. 
	 */
	public abstract long getTestAmount();
}
