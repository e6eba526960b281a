/*
 * Wrong lab 3 program for the tests: it takes the path with the fewest rides, not the fastest one,
 * and gives that path's true time.
 */
import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Lab3Fewest {
  /** The fastest direct ride from one stop to another, where a line goes. */
  private final Map<String, Map<String, Integer>> rides = new HashMap<String, Map<String, Integer>>();
  private List<String> path = new ArrayList<String>();
  private int length;

  public Lab3Fewest(List<? extends BStop> stops, List<? extends BLineTable> lines) {
    for (BStop stop : stops) rides.put(stop.getName(), new HashMap<String, Integer>());
    // Keeps the smallest time between each two consecutive stops. A line stop that is missing from
    // stops gives a NullPointerException.
    for (BLineTable line : lines) {
      BLineStop[] on = line.getStops();
      for (int i = 1; i < on.length; i++)
        if (on[i].getTime() != Integer.MAX_VALUE)
          rides.get(on[i - 1].getName()).merge(on[i].getName(), on[i].getTime(), Math::min);
    }
  }

  public void computePath(String from, String to) {
    Map<String, String> prev = new HashMap<String, String>();
    LinkedList<String> queue = new LinkedList<String>();
    // The start is its own predecessor, so it counts as seen, and the walk back stops there.
    prev.put(from, from);
    queue.add(from);
    // A breadth-first walk, which finds the fewest rides and ignores times.
    while (!queue.isEmpty()) {
      String stop = queue.removeFirst();
      for (String next : rides.get(stop).keySet())
        if (prev.putIfAbsent(next, stop) == null) queue.add(next);
    }
    path = new ArrayList<String>();
    length = 0;
    // An unreachable destination gives an empty path with length 0. When from equals to, the path
    // is [from] with length 0.
    if (!prev.containsKey(to)) return;
    for (String stop = to; !stop.equals(from); stop = prev.get(stop)) {
      path.add(0, stop);
      // Adds the times of the rides actually taken, so the length matches the returned path.
      length += rides.get(prev.get(stop)).get(stop);
    }
    path.add(0, from);
  }

  public Iterator<String> getPath() {
    return path.iterator();
  }

  public int getPathLength() {
    return length;
  }
}
