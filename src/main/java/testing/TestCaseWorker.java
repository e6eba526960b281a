package testing;

import java.util.concurrent.TimeUnit;

// TODO when timeout, keep a timestamp for latest test case generation, and latest file produced
public class TestCaseWorker implements Runnable{
	private final MultiThreadedTesting mtt;
	private final int id;
	
	protected TestCaseWorker(MultiThreadedTesting mtt, int id) {
		this.mtt = mtt;
		this.id = id;
	}

	private volatile boolean terminate= false;
	
	protected void terminate() {
		terminate=true;
	}
	
	@Override
	public void run() {
		// TODO(c) have another terminate variable for when testcaseworker should just quit
		try {
			// After terminate, a worker keeps draining input while the generator lives or input
			// remains, but always quits once the result worker is gone since nothing would consume
			// its output.
			while ((!terminate || mtt.tcgw_thread.isAlive() || mtt.input.size()!=0) && mtt.rw_thread.isAlive()) {
				final TestCase tc = mtt.input.poll(200, TimeUnit.MILLISECONDS);
				if (tc==null) continue;
	
				tc.run();
				// Results are only offered for up to 3 seconds; a full output queue means the
				// result worker has stalled.
				if (!mtt.output.offer(tc, 3, TimeUnit.SECONDS)) {
					mtt.ts.addError("tcw " + this.id + ": timeout");
					return;
				}
			}
		} catch (final InterruptedException ex) { 
			if (!terminate) mtt.ts.addError("A test case worker thread was interrupted.");
		} finally {
			// Always reported, even on timeout or interruption, so the result worker's count of
			// live workers reaches 0.
			mtt.rw.workerStopped();
		}
	}
}
