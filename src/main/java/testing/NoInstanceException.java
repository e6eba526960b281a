package testing;

/**
 * This is a checked exception, so a constructor that throws it must declare it.
 */
public class NoInstanceException extends Exception {
  /**
   * Thrown by a generator constructor that must not give an instance, after printing why.
   */
  public NoInstanceException() { super(); }
}
