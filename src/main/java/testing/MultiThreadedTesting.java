package testing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * This class is used to run multi-threaded testing. It uses the following threads:
 *
 * <ul><li> A test case generator Thread to submit test cases to the test case workers thread.</li>
 *     <li> The test case workers threads which does the actual work of executing the test cases.</li>
 *     <li> A result worker thread to collect the results of the test case worker.</li>
 * </ul>
 *
 * Communication is through two queues (ArrayBlockingQueue&lt;TestCase&gt;), and they have a size of
 * 2*worker threads.<br/>
 *
 * The test case generator and the result worker run with priority 4, the test case workers with priority 6.
 * The calling thread waits for all the other threads to terminate.
 */
public class MultiThreadedTesting implements Runnable {



      /**
       * The test case generator worker thread.
       */
      protected final TestCaseGeneratorWorker tcgw;

      /**
       * The actual Thread for the test case generator worker.
       */
      protected final Thread tcgw_thread;

      /**
       * The test case workers. Note that the number of worker threads are equal
       * to the number of test case workers.
       */
      protected final List<TestCaseWorker> workers;

      /**
       * The actual Threads for the workers.
       */
      protected final List<Thread> worker_threads;

      /**
       * The result worker.
       */
      protected final ResultWorker rw;

      /**
       * The actual Thread for the result worker.
       */
      protected final Thread rw_thread;

      /**
       * Shared communication queue #1.
       */
      protected final BlockingQueue<TestCase> input;

      /**
       * Shared communication queue #2.
       */
      protected final BlockingQueue<TestCase> output;

      /**
       * The state used throughout the testing.
       */
      protected final TestingState ts;

      /**
       * The set of all threads used in the testing.
       */
      protected final List<Thread> threads;

      /**
       * Creates the generator, worker and result threads. They are started by {@link #run()}.
       *
       * @param ts The setting used when testing.
       */
      protected MultiThreadedTesting(TestingState ts) {
            this.ts = ts;

            // The amount of work the each thread could do before blocking.
            final int queue_size = 2*ts.threads;

            this.input = new ArrayBlockingQueue<TestCase>(queue_size);
            this.output = new ArrayBlockingQueue<TestCase>(queue_size);

            // The test case generator thread is not the actual worker threads
            this.tcgw   = new TestCaseGeneratorWorker(this);
            this.workers = new ArrayList<TestCaseWorker>();
            for (int i = 0; i < ts.threads; i++) {
                  workers.add( new TestCaseWorker(this,i) );
            }
            this.rw      = new ResultWorker(this);


            // Always 4; always 6 for the worker priority below.
            final int RW_PRIORITY = Math.max(Thread.MIN_PRIORITY,4);
            final int WORKER_PRIORITY = Math.min(Thread.MAX_PRIORITY,6);

            // Create all the threads
            this.threads      = new ArrayList<Thread>();
            worker_threads = new ArrayList<Thread>();
            // tcgw_thread and rw_thread are added to threads but not to worker_threads.
            tcgw_thread = new Thread(tcgw); this.threads.add(tcgw_thread);
            rw_thread   = new Thread(rw);   this.threads.add(rw_thread);
            for (TestCaseWorker worker : this.workers) {
                  Thread t = new Thread(worker);

                        t.setPriority(WORKER_PRIORITY);
                        this.threads.add(t); this.worker_threads.add(t);
                  }
            rw_thread.setPriority(RW_PRIORITY);
            tcgw_thread.setPriority(RW_PRIORITY);
      }

      public void run() {

        // stream redirection in Reflect is skipped while threading is enabled
        Threading.enable();

        for (Thread t : this.threads) { t.start(); }
        // Wait for all the other threads to terminate.
        try {
              // Joins in list order; all threads must end before run returns.
              for (Thread t : this.threads) { t.join(); }
        } catch (InterruptedException ie) {
              ts.addError("main thread interrupted while waiting for testing"   +
                            " threads to terminate");
        } finally {
              // In finally, so later single-threaded calls capture output again even after an
              // interrupt.
              Threading.disable();
        }
      }
}
