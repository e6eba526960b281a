/*
 * Runs test cases one at a time on the calling thread: each is generated, printed before and after
 * running, and counted, until the generator runs out or shouldContinue asks to stop.
 */
package testing;

public class SingleThreadedTesting implements Runnable{
	private final TestingState ts;
	
	public SingleThreadedTesting(final TestingState ts) {
		this.ts = ts;
	}
	
	@Override
	public void run() {
		// run test cases
		try {
			do {
				final TestCase tc= ts.makeTestCase();
				if (tc==null) return;

				ts.print.testCaseBefore(tc);
				tc.run();
				ts.addToResults(tc);
				ts.print.testCaseAfter(tc);
			} while (ts.shouldContinue());
		} catch (final InterruptedException ex) { 
			// TODO not interrupted anywhere
			ts.addError("Testing was interrupted."); 
		} catch (final TestCaseNotRunException ex) {
			// shouldn't happen
			ts.addError("Trying to get result of a test case which has not been run.");
		} finally {
			// Done is recorded only if no earlier termination reason was set.
			ts.setDoneTermination();
		}
	}
}
