/* Wrong lab 2 program for the tests: the sample program, without the lines that tell of trades. */
public class Lab2Silent {
  public static String pureMain(String[] lines) {
    // (?m) lets ^ match at each line start. Each matched line is removed together with its \n.
    return Lab2.pureMain(lines).replaceAll("(?m)^.* k\u00f6per fr\u00e5n .*\n", "");
  }
}
