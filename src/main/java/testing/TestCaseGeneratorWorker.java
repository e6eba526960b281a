package testing;

import java.util.concurrent.TimeUnit;

class TestCaseGeneratorWorker implements Runnable {
	private volatile boolean terminate = false;
	private final MultiThreadedTesting mtt;
	protected TestCaseGeneratorWorker(MultiThreadedTesting mtt) {
		this.mtt = mtt;
	}
	// must not spend too long time on generating a test case, if a timeout occurred, then we most likely
	// have a bug that may cause an infinite loop
	private static final long MAX_TESTCASE_WAIT=5*1000;	/*milliseconds*/
	
	/**
	 * Volatile tells test generator worker thread to terminate. 
	 */
	void terminate() {
		terminate=true;
	}

	@Override
	public void run() {
		// Caps buffered out-of-order results at 100 per thread, e.g. 4 threads allow 400, to bound
		// memory while the result worker waits for a slow case.
		final int maxPending= mtt.ts.threads*100;
		try {
			for(;;) {
				// Checked each round so a timeout here or elsewhere stops generation.
				if (terminate==true) return;	// necessary for clean shutdown on timeout
				
				if (mtt.rw.getAmountOfPendingTestCases()>maxPending) {	/* gotta wait for the result worker to 
										   process more results */
					final long now= System.currentTimeMillis();
					while(mtt.rw.getAmountOfPendingTestCases()>maxPending) {
						// Gives up after MAX_TESTCASE_WAIT since stalled reordering suggests a
						// hung test case.
						if (now+MAX_TESTCASE_WAIT<System.currentTimeMillis()) {
							mtt.ts.addError("tcgw: timeout waiting for pending test case");
							terminate=true;
							return;
						}
						Thread.sleep(50);
					}
				}
				
				final TestCase tc= mtt.ts.makeTestCase();
				if (tc==null) return;
				// A full input queue for 3 seconds means workers are stuck, so generation stops.
				if (!mtt.input.offer(tc, 3, TimeUnit.SECONDS)) {
					mtt.ts.addError("tcgw: timeout");
					terminate=true;
				}
			}
		} catch (final InterruptedException ex) { 
			if (!terminate) mtt.ts.addError("Generation of test cases was interrupted.");
		} finally {
			// On a timeout, workers are told to stop and interrupted so they don't wait on queues.
			if (terminate) {
				for (final TestCaseWorker tcw:mtt.workers) {
					tcw.terminate();
				}
				for (final Thread t:mtt.worker_threads) t.interrupt();
			}
		}
	}
}
