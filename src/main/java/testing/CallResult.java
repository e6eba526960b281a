/*
 * Records one reflective call's outcome: its return value or caught exception, plus captured
 * output.
 */
package testing;

import java.io.ByteArrayOutputStream;

public class CallResult {
  public final Object result;
  public final Exception exception;
  /**
   * Both streams are null when threading was enabled, since nothing was redirected then.
   */
  public final ByteArrayOutputStream stdout;
  public final ByteArrayOutputStream stderr;

  public CallResult(
    Object result, Exception exception,
    ByteArrayOutputStream stdout,
    ByteArrayOutputStream stderr
  ) {
    this.result = result;
    this.exception = exception;
    this.stdout = stdout;
    this.stderr = stderr;
  }
}
