/* Lab 2 program for the tests: the sample program, with each price before its name in the book. */
public class Lab2PricesFirst {
  public static String pureMain(String[] lines) {
    // For example, "Säljare: P0 100, P2 200" becomes "Säljare: 100 P0, 200 P2".
    return Lab2.pureMain(lines).replaceAll("(P\\d+) (\\d+)", "$2 $1");
  }
}
