/* Wrong lab 2 program for the tests: the sample program, telling of the trades again after the book. */
public class Lab2Repeats {
  public static String pureMain(String[] lines) {
    String out = Lab2.pureMain(lines);
    // Lab2.pureMain always appends "Orderbok:", so indexOf never gives -1 here.
    return out + out.substring(0, out.indexOf("Orderbok:"));
  }
}
