/*
 * Sample program under test for lab 2 (lab2test.Lab2GenTest), a stock exchange. Each order line is
 * "name K price" (a buyer), "name S price" (a seller), "name NK old new" or "name NS old new" (a
 * buyer or seller changes price). After each line, while the lowest sell price is at most the
 * highest buy price, that pair trades and leaves the book. At the end the book is printed.
 * main reads the lines from standard input and prints; pureMain returns the same text.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lab2 {
  public static void main(String[] args) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    List<String> lines = new ArrayList<String>();
    for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
    System.out.print(pureMain(lines.toArray(new String[0])));
  }

  public static String pureMain(String[] lines) {
    // In order of arrival, so that the earliest of equal prices trades first.
    Map<String, Integer> buyers = new LinkedHashMap<String, Integer>();
    Map<String, Integer> sellers = new LinkedHashMap<String, Integer>();
    StringBuilder out = new StringBuilder();
    for (String line : lines) {
      if (line.isBlank()) continue;
      String[] words = line.trim().split("\\s+");
      switch (words[1]) {
        case "K": buyers.put(words[0], Integer.parseInt(words[2])); break;
        case "S": sellers.put(words[0], Integer.parseInt(words[2])); break;
        case "NK": buyers.put(words[0], Integer.parseInt(words[3])); break;
        case "NS": sellers.put(words[0], Integer.parseInt(words[3])); break;
        default: throw new IllegalArgumentException("unknown order: " + line);
      }
      while (!buyers.isEmpty() && !sellers.isEmpty()) {
        String buyer = best(buyers, Comparator.reverseOrder());
        String seller = best(sellers, Comparator.naturalOrder());
        if (sellers.get(seller) > buyers.get(buyer)) break;
        out.append(buyer + " k\u00f6per fr\u00e5n " + seller + " f\u00f6r " + sellers.get(seller) + " kr\n");
        buyers.remove(buyer);
        sellers.remove(seller);
      }
    }
    out.append("Orderbok:\n");
    out.append("S\u00e4ljare: " + book(sellers, Comparator.naturalOrder()) + "\n");
    out.append("K\u00f6pare: " + book(buyers, Comparator.reverseOrder()) + "\n");
    return out.toString();
  }

  /** The first name, in order of arrival, of those with the best price. */
  private static String best(Map<String, Integer> orders, Comparator<Integer> order) {
    String best = null;
    for (String name : orders.keySet())
      if (best == null || order.compare(orders.get(name), orders.get(best)) < 0) best = name;
    return best;
  }

  private static String book(Map<String, Integer> orders, Comparator<Integer> order) {
    List<String> names = new ArrayList<String>(orders.keySet());
    names.sort((a, b) -> order.compare(orders.get(a), orders.get(b)));
    List<String> entries = new ArrayList<String>();
    for (String name : names) entries.add(name + " " + orders.get(name));
    return String.join(", ", entries);
  }
}
