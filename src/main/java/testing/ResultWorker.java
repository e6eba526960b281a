package testing;

import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/* TODO travesing the list of workers is a bit wasteful
 * need something that has counting, location by index and removal
 */

class ResultWorker implements Runnable {
	/**
	 * Number of the next test case to report; results go out strictly in this order starting at the
	 * first case after the skipped ones.
	 */
	private long next_tc;
	/**
	 * Holds results that arrived ahead of next_tc, ordered by test case number.
	 */
	private final PriorityQueue<TestCase> tcpq;
	private TestCaseWorker ftcw;
	/**
	 * Set from the thread count at start and lowered by each worker as it stops; the loop below
	 * drains output until this reaches 0.
	 */
	private volatile int workers_left;
	private final MultiThreadedTesting mtt;
	
	ResultWorker(final MultiThreadedTesting mtt) {
		this.mtt = mtt;
		next_tc = mtt.ts.skip;
		tcpq = new PriorityQueue<TestCase>();
		ftcw = null;
	}
	
	protected int getAmountOfPendingTestCases() {
		return tcpq.size();
	}
	
	// yes, this should be in a wrapper class, but this is only meant for an internal helper class
	protected synchronized void workerStopped() {
		--workers_left;
	}

	@Override
	public void run() {
		// Must be set before any worker can call workerStopped, or a decrement could be lost to
		// this assignment.
		workers_left= mtt.ts.threads;

		try {
			run2();
		} finally {
			mtt.tcgw.terminate();
			mtt.tcgw_thread.interrupt();
			for (final TestCaseWorker tcw:mtt.workers) {
				tcw.terminate();
			}
			for (final Thread t:mtt.worker_threads) {
				t.interrupt();
			}
		}
	}

	private void run2() {
		try {
			run3();
		} catch (final InterruptedException ex) {
			mtt.ts.addError("The result handler thread was interrupted.");
		} catch (final TestCaseNotRunException ex) {
			// shouldn't happen
			mtt.ts.addError("Internal error. Trying to get result of a test case which has not been run.");
		}
	}

	private void run3() throws InterruptedException, TestCaseNotRunException {
		// don't care if the test case worker threads exited abnormally.
		// we must deal with any test cases they produced anyway.
		while(workers_left>0 || mtt.output.size()!=0) {
			// The 200 ms timeout lets the loop recheck workers_left when nothing arrives.
			final TestCase tc= mtt.output.poll(200, TimeUnit.MILLISECONDS);
			if (tc==null) continue;
			
			final long number= tc.getNumber();
			if (next_tc==number) {
				// print queued test cases in order
				mtt.ts.addToResults(tc);
				mtt.ts.print.testCaseAfter(tc);
				++next_tc;

				// After reporting one case, flush any buffered cases that now follow in sequence,
				// e.g. with next_tc 3 and 4, 5, 7 queued, 4 and 5 go out and 7 waits.
				while(tcpq.size() != 0 && tcpq.peek().getNumber()==next_tc) {
					final TestCase tc2 = tcpq.poll();
					mtt.ts.addToResults(tc2);
					mtt.ts.print.testCaseAfter(tc2);
					++next_tc;
				}
			} else {
				// A number at or below next_tc was already reported or repeats one.
				if (next_tc>=number) {
					// all consumed test cases have unique number and are >= 0
					// wrong number means a mistake was made in this code
					mtt.ts.addError("Internal error. test case ordering problem.");
					return;
				}
				tcpq.add(tc);
			}

			if (!mtt.ts.shouldContinue()) return;
		}

		mtt.ts.setDoneTermination();
	}
}
