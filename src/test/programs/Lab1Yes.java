/* Wrong lab 1 program for the tests: it always answers true. */
public class Lab1Yes {
  public static void main(String[] args) {
    // This answer is right only for cases whose answer is true.
    System.out.println(true);
  }
}
