/* Wrong lab 1 program for the tests: it fails with an exception. */
public class Lab1Throws {
  public static void main(String[] args) {
    // The report quotes this exception and its message.
    throw new IllegalStateException("no answer");
  }
}
