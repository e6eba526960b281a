/*
 * Sample program under test for lab 3 (lab3test.Lab3GenTest and lab3test.Lab3FileTest), built on
 * Lab3Help. Finds the fastest way between two stops: on each line, stop i follows stop i-1 after
 * stop i's time, one way.
 */
import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Lab3 {
  private final List<String> names = new ArrayList<String>();
  private final Map<String, Integer> indices = new HashMap<String, Integer>();
  /** time[a][b] is the fastest direct ride from a to b, or -1 where no line goes. */
  private final long[][] time;
  private List<String> path = new LinkedList<String>();
  private long length;

  public Lab3(List<? extends BStop> stops, List<? extends BLineTable> lines) {
    for (BStop stop : stops) {
      indices.put(stop.getName(), names.size());
      names.add(stop.getName());
    }
    time = new long[names.size()][names.size()];
    for (long[] row : time) Arrays.fill(row, -1);
    for (BLineTable line : lines) {
      BLineStop[] on = line.getStops();
      for (int i = 1; i < on.length; i++) {
        int from = indices.get(on[i - 1].getName());
        int to = indices.get(on[i].getName());
        if (time[from][to] == -1 || on[i].getTime() < time[from][to]) time[from][to] = on[i].getTime();
      }
    }
  }

  /** Dijkstra's algorithm from one stop to another. */
  public void computePath(String from, String to) {
    int n = names.size();
    long[] cost = new long[n];
    int[] prev = new int[n];
    boolean[] done = new boolean[n];
    Arrays.fill(cost, Long.MAX_VALUE);
    int src = indices.get(from);
    cost[src] = 0;
    for (int round = 0; round < n; round++) {
      int u = -1;
      for (int v = 0; v < n; v++)
        if (!done[v] && cost[v] != Long.MAX_VALUE && (u == -1 || cost[v] < cost[u])) u = v;
      if (u == -1) break;
      done[u] = true;
      for (int v = 0; v < n; v++)
        if (time[u][v] != -1 && cost[u] + time[u][v] < cost[v]) {
          cost[v] = cost[u] + time[u][v];
          prev[v] = u;
        }
    }
    int dst = indices.get(to);
    path = new LinkedList<String>();
    length = cost[dst];
    if (length == Long.MAX_VALUE) return;
    for (int v = dst; v != src; v = prev[v]) path.add(0, names.get(v));
    path.add(0, from);
  }

  public Iterator<String> getPath() {
    return path.iterator();
  }

  public int getPathLength() {
    return (int) length;
  }
}
