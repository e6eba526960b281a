/*
 * Wraps an exception raised by called program code so test runs can rethrow it.
 */
package testing;

public class ExceptionException extends Exception {
  public ExceptionException(Exception e) { super(e); }
}
