package testing;

import java.io.ByteArrayOutputStream;

/**
 * Carries the captured stdout and stderr of a constructor that threw NoInstanceException.
 */
public class OutputException extends Exception {
  /**
   * Null when created with threading enabled, since then no output was captured.
   */
  ByteArrayOutputStream stdout;
  ByteArrayOutputStream stderr;

  public OutputException(
    ByteArrayOutputStream stdout, ByteArrayOutputStream stderr
  ) {
    super();
    this.stdout = stdout;
    this.stderr = stderr;
  }
}
