/* Wrong lab 1 program for the tests: it prints nothing. */
public class Lab1Silent {
  /**
   * Printing nothing gives output that is not a boolean.
   */
  public static void main(String[] args) {
  }
}
