package testing;

import java.util.Map;
import java.util.Set;

public class Print {
  private long last_time_printed;
  private StringBuilder errors   = new StringBuilder();
  private StringBuilder messages = new StringBuilder();
  private final TestingState ts;

  /**
   * The timer starts at creation, so the first periodic line waits one full output_delay.
   */
  protected Print(TestingState ts) {
    this.updatePeriodicTime();
    this.ts = ts;
  }

  protected synchronized void addError(String error) {
    this.errors.append(error);
    this.errors.append("\n");
  }

  protected synchronized void log(String message) {
    this.messages.append(message);
  }

  private synchronized void printMessages() {
    System.out.println(this.messages);
    this.messages.setLength(0);
  }

  protected synchronized void intro() {
    System.out.println("Press any key to stop testing..\n");
    this.updatePeriodicTime();
  }

  /**
   * Error messages are printed only when stopped by the user or by errors; after Done or Failure
   * they stay in the buffer.
   */
  protected synchronized void outro() {
    if (ts.getTermination() == Termination.Done) {
      System.out.println("<terminated since done with testing>");
    } else if(ts.getTermination() == Termination.User) {
      System.out.println("<terminated by user>");
      if (this.errors.length() != 0) {
        System.out.println("Error messages:");
        System.out.println(errors);
        this.errors.setLength(0);
      }
    } else if(ts.getTermination() == Termination.Error) {
      System.out.println("<terminated because of errors>");
      System.out.println("Error messages:");
      System.out.println(errors);
      this.errors.setLength(0);
    } else if(ts.getTermination() == Termination.Failure) {
      System.out.println("<terminated because of test case failure>");
    } else {
      System.out.println("<terminated by unknown reason>");
    }
    System.out.println("tests: " + ts.getTestsDone() + "/"     + ts.getTestAmount() +
                ", successes: " + (ts.getTestsDone() - ts.getTestFailures()) + ", " +
                "failures: " + ts.getTestFailures());
  }

  /**
   * Prints things before the testcase, depending on the verbosity level.
   */
  synchronized void testCaseBefore(TestCase tc)
          throws TestCaseNotRunException {
          // Verbosity level is maximum, print before test case
          if (ts.verbosity == 5) {
                System.out.println(getTestCaseHeader(tc.getNumber()));
                // Input description
                System.out.println("Input description:");
                System.out.println(tc.getInputDescription() + "\n");

                // Output description
                System.out.println("Expected program output:");
                System.out.println(tc.getOutputDescription() + "\n");
          }

  }

  /**
   * Prints after doing a test case, depending on the verbosity level.
   */
  synchronized void testCaseAfter(TestCase tc)
        throws TestCaseNotRunException {
        // Each result maps to minimum, explanation, output and client levels. Errors use -4 for
        // all, so they show in full at every verbosity of -4 or above.
        if (tc.getResult().equals(TestCase.Result.Success)) {
              testCaseDescAfter(tc, 1, 2, 3, 4);
        } else if (tc.getResult().equals(TestCase.Result.Failure)) {
              testCaseDescAfter(tc, -3, -2, -1, 0);
        } else if (tc.getResult().equals(TestCase.Result.Error)) {
              testCaseDescAfter(tc, -4, -4, -4, -4);
        }

  }

  private static String getTestCaseHeader(long number) {
        // Start test case output.
        StringBuffer hline = new StringBuffer();
        hline.append("--- test case ");
        hline.append(number + " ");
        // Make sure resulting string is 80 characters wide..
        while(hline.length() < 80) {
              hline.append('-');
        }
        return hline.toString();
  }

  private void testCaseDescAfter(TestCase tc,
                        int minimum_verbosity,
                        int explanation_verbosity,
                        int output_verbosity,
                        int client_verbosity)
  throws TestCaseNotRunException {
    // If the verbosity is at least minimum_verbosity, then 1) is written
    // If the verbosity is at least explanation_verbosity, then 2) is written
    // If the verbosity is at least output_verbosity, then 3) is written
    // If the verbosity is at least client_verbosity, then 4) is written
    //
    // 1) the test case header (-------), test number, and input description
    // 2) if test case failed, then explain why
    // 3) expected output
    // 4) output from calls to program objects
    //
    // Verbosity 5 prints 1) and 3) before the test case instead.

    // check for illegal levels
    if (explanation_verbosity < minimum_verbosity ||
          output_verbosity < minimum_verbosity ||
          client_verbosity < minimum_verbosity)
          throw new IllegalArgumentException("a must be smallest");

    // 1) document test case input on each verbosity level
    if (ts.verbosity >= minimum_verbosity && ts.verbosity != 5) {
          System.out.println(getTestCaseHeader(tc.getNumber()));
          // 1) Input description
          System.out.println("Input description:");
          System.out.println(tc.getInputDescription() + "\n");
    }

    // 2) if problem was the client, then explain..
    if (ts.verbosity >= explanation_verbosity  && !tc.getResult().equals(TestCase.Result.Success)) {
          System.out.println("Explanation of failure:");
          System.out.println(tc.getExplanation() + "\n");
    }

    // 3) expected output
    if (ts.verbosity >= output_verbosity && ts.verbosity != 5) {
          System.out.println("Expected program output:");
          System.out.println(tc.getOutputDescription() + "\n");
    }

    // 4) Output for calls to program objects.
    if (ts.verbosity >= client_verbosity) {
          clientOutput(tc);
          System.out.println(""); // add empty line
    }

    // reset the periodic timer after printing
    if (ts.verbosity >= minimum_verbosity) {
          this.updatePeriodicTime();
          System.out.println("");
    }
  }

  private static void clientOutput(TestCase tc) throws TestCaseNotRunException {
    System.out.println("Output from calls to program code:");
    StringBuilder sb = new StringBuilder();
    // see CallResult for result, stdout, stderr, and exception
    Map<String, CallResult> output = tc.getOutput();
    if (output != null) {
      for (String name : output.keySet()) {
        // Format strings for lines and see how many lines there are.
        // a) result (toString) from return value if any
        // b) stdout if any
        // c) stderr if any
        CallResult cr = output.get(name);
        // A name may map to null; such entries are skipped.
        if (cr == null) { continue; }

        if (cr.result != null) {
          sb.append(name + " (toString of return value): ");
          String result = cr.result.toString();
          // A multi-line value starts on its own line so it does not follow the label.
          if (result.indexOf('\n') != -1) { sb.append("\n"); }
          sb.append(result);
          sb.append("\n");
        } else if (!"constructor".equals(name)) {
          sb.append(name + " (return value was null)\n");
        }

        // Output named "main" is shown even when empty.
        if (cr.stdout != null && (cr.stdout.size() != 0 || name.equals("main")))
        {
          sb.append(name + " (stdout): ");
          String out = cr.stdout.toString();
          if (out.indexOf('\n') != -1) { sb.append("\n"); }
          sb.append(out);
          sb.append("\n");
        }

        if (cr.stderr != null && (cr.stderr.size() != 0 || name.equals("main")))
        {
          sb.append(name + " (stderr): ");
          String out = cr.stderr.toString();
          if (out.indexOf('\n') != -1) { sb.append("\n"); }
          sb.append(out);
          sb.append("\n");
        }
      }
    }
    if (sb.length() == 0) {
      System.out.println( "\n" );
    } else {
      System.out.println(sb);
    }
  }

  private void updatePeriodicTime() {
    this.last_time_printed = System.currentTimeMillis();
  }

  synchronized
  void periodic(long tcs_so_far, long failures_so_far) {
    // An output_delay of -1 turns periodic progress lines off.
    if (this.ts.output_delay == -1) {return;}
    long cur_time = System.currentTimeMillis();
    // Prints at most once per output_delay milliseconds.
    if (this.last_time_printed + this.ts.output_delay < cur_time) {
      this.last_time_printed = cur_time;
      System.out.println(
        tcs_so_far + "/" + ts.getTestAmount() +
        " tests done so far. " +
        "successes: " + (tcs_so_far - failures_so_far) +
        ", failures: " + failures_so_far + "."
      );
    }
  }

}
