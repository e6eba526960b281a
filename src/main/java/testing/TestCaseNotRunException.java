package testing;

/**
 * This is a checked exception, so every caller must handle or declare it.
 */
public class TestCaseNotRunException extends Exception {
  /**
   * Thrown when a result of a test case is asked for before the test case has run.
   */
  public TestCaseNotRunException() { super(); }
}
