package lab4test;

import Lab4Help.BLineStop;
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

/******************************************************************************
 * One test case: a shortest path query from the start node to a destination.
 */
class Lab4TestCase extends TestCase {
  /**
   * Holds the reference graph and its start node; expected paths and costs come from here, not
   * from the program object.
   */
  final GraphState gs;             //!< For showing g, start, and result.

  // Reflection of program objects
  Object           po;             //!< The program object (created lazily)
  final Method     m_computePath;  //!< Method computePath(String,String)
  final Method     m_getPath;      //!< Method Iterator<String> getPath()
  final Method     m_getPathLength;//!< Method int getPathLength()

  final int destination; //!< Index of the destination node in the graph

  final Pair<List<BStop>, List<BLineTable>> lists; //!< To display input

  boolean show_input_files;
  /**
   * Used only when po is null, to build a fresh program object just before the test runs.
   */
  final Lab4Test tgen; //!< To create new program objects on-demand

  public Lab4TestCase(
    long number,
    Lab4Test tgen, GraphState gs, Object po,
    Method m_computePath, Method m_getPath, Method m_getPathLength,
    int destination, Pair<List<BStop>, List<BLineTable>> lists,
    boolean show_input_files
  ) {
    super(number);

    this.tgen = tgen; this.gs = gs; this.po = po;
    this.m_computePath = m_computePath;
    this.m_getPath = m_getPath;
    this.m_getPathLength = m_getPathLength;
    this.destination = destination;
    this.lists = lists;
    this.show_input_files = show_input_files;
  }

  /**
   * Shows the graph, the start and destination names and, if show_input_files is set, the raw stop
   * and line data.
   */
  public String getInputDescription() {
    final StringBuilder sb = new StringBuilder();
    sb.append(gs.toString());
    sb.append("start node: " + gs.nodeName(gs.startNode()) + "\n");
    sb.append("destination node: " + gs.nodeName(destination) + "\n");
    if (show_input_files) {
      sb.append("Input file data (stops):\n");
      sb.append(showStops(lists.fst));
      sb.append("Input file data (lines):\n");
      sb.append(showLines(lists.snd));
    }
    return sb.toString();
  }

  static String showStops(final List<BStop> stops) {
    String s = "";
    for (BStop stop : stops) {
      s += stop.getName() + " " + stop.getX() + " " + stop.getY() + "\n";
    }
    return s;
  }

  /**
   * Writes one row per line: number, stop count, first stop name, then name and time for each
   * later stop. A line with no stops throws here, since stops[0] is read without a check.
   */
  static String showLines(final List<BLineTable> lines) {
    String s = "";
    for (BLineTable line : lines) {
      BLineStop[] stops = line.getStops();
      s += line.getLineNo() + " " + stops.length + " " + stops[0].getName();
      for (int i = 1; i < stops.length; i++) {
        s += " " + stops[i].getName() + " " + stops[i].getTime();
      }
      s += "\n";
    }
    return s;
  }

  /**
   * The expected answer from the reference graph: "(none)" when it gives no path, else the path
   * and its cost.
   */
  public String getOutputDescription() {
    StringBuilder sb = new StringBuilder();
    List<String> ref_result = gs.getPath(destination);
    if (ref_result == null) {
      sb.append("(none)");
    } else {
      sb.append(ref_result.toString());
      sb.append(" with cost " + gs.getPathLength(destination));
    }
    return sb.toString();
  }

  /**
   * Returns null for a null iterator or for any element that is not a String, so the caller can
   * tell "no list" from an empty path.
   */
  static List<String>
  createPathList(Iterator<?> it) {
    if (it == null) { return null; }
    ArrayList<String> lst = new ArrayList<>();
    while (it.hasNext()) {
      Object o = it.next();
      if (!(o instanceof String)) { return null; }
      lst.add((String)o);
    }
    return lst;
  }

  /**
   * Returns false with a reason in expl when an answer is wrong. Any exception from the program
   * object is wrapped in ExceptionException, not counted as a failure.
   */
  public boolean runTest() throws ExceptionException {
    // Created here so every call below goes to the same object, and all call results land in this
    // case's outputs.
    if (po == null) { po = tgen.newProgramObject(outputs); }
    assert destination >= 0 && destination < gs.amountOfNodes()
    : "destination is " + destination + " when amount of" +
      " nodes in the graph is " + gs.amountOfNodes();
    assert gs.startNode() >= 0 : "initial graph state. no test case yet";

    // computePath must not throw
    CallResult cr = Reflect.call(
      po, m_computePath,
      new Object[] {
        gs.nodeName(gs.startNode()), gs.nodeName(destination)
      }
    );
    // Stored before the exception check, so captured output still shows when the call throws.
    outputs.put("computePath", cr);
    if (cr.exception != null) { throw new ExceptionException(cr.exception); }

    // Exception or an Iterator<String> (and not a null).
    cr = Reflect.call(po, m_getPath, null);
    outputs.put("getPath", cr);
    if (cr.exception != null) { throw new ExceptionException(cr.exception); }

    // need an Iterator
    if (cr.result == null) {
      expl.append("\"getPath\" returned null\n");
      return false;
    }
    if (!(cr.result instanceof Iterator<?>)) {
      expl.append("\"getPath\" did not return an Iterator\n");
      return false;
    }

    // iterator must return strings
    final List<String> path = createPathList((Iterator<?>)cr.result);
    if (path == null) { // Could not get a List<String> of path
      expl.append(
        "Iterator from \"getPath\" returned non-String.\n" +
        "Must iterate over node names.\n"
      );
      return false;
    }

    // iterator must return starting node first
    if (path.size() > 0 && !gs.nodeName(gs.startNode()).equals(path.get(0))) {
      expl.append(
        "First name returned by the iterator must be the source node\n"
      );
      expl.append("Path from getPath: " + path);
      return false;
    }

    // iterator must return the destination node last
    if (path.size() > 0 && !gs.nodeName(destination).equals(path.get(path.size() - 1))) {
      expl.append(
        "Last name returned by the iterator must be the destination node\n"
      );
      expl.append("Path from getPath: " + path);
      return false;
    }

    // Exception or Integer or int
    cr = Reflect.call(po, m_getPathLength);
    outputs.put("getPathLength", cr);
    if (cr.exception != null) { throw new ExceptionException(cr.exception); }

    // need an int
    if (!(cr.result instanceof Integer)) {
      expl.append("\"getPathLength\" did not return an int or Integer.\n");
      return false;
    }
    int pathlen = (Integer)cr.result;

    // length of actual returned path
    List<String> ref_path = gs.getPath(destination);
    assert ref_path != null : "error in reference implementation. path is null.";
    int ref_pathlen = gs.getPathLength(destination);
    // Cost of the returned path measured on the reference graph; compared with what getPathLength
    // says about that same path.
    int act_pathlen = gs.costOfPath(path);

    // Compare lengths
    if ((ref_path.size() == 0 && path.size() != 0) ||
        (ref_path.size() != 0 && path.size() == 0)) {
      expl.append("Returned path (" + path + ") from getPath" +
                  " is wrong.\n");
      return false;
    } else if (ref_path.size() != 0 && act_pathlen != pathlen) {
      expl.append("Returned value (" + pathlen + ")" +
                  " from getPathLength does not match length of" +
                  " path\n" +
                  "from getPath.\n");
      expl.append(
        "Path (from getPath) " + path +
        " actually has cost " + act_pathlen + "\n");
      return false;
    } else if (ref_path.size() != 0 && pathlen != ref_pathlen) {
      expl.append("The path from getPath is not a shortest path.\n");
      expl.append(
        "Path (from getPath) " + path +
        " has length " + pathlen + "\n");
      return false;
    } else {
      return true;
    }
  }

  /**************************************************************************
   * Binary search for a key in a sorted list.
   */
  private static <E extends Comparable<? super E>>
  boolean reference_result(E key, List<E> list) {
    // list must be sorted ascending by compareTo. An empty list gives ub = -1, so the result is
    // false.
    return member(list, key, 0, list.size() - 1);
  }


  private static<E extends Comparable<? super E>>
  boolean member(List<E> lst, E k, int lb, int ub) {
    // An empty range means the key is not in the list.
    if (lb > ub) { return false; }
    // lb + ub is at least 0 here, so integer division rounds the midpoint down; lb=2, ub=5 gives
    // mid=3.
    int mid = (lb + ub)/2;
    int cr = k.compareTo(lst.get(mid));
    if (cr < 0) { return member(lst, k, lb, mid - 1); }
    else if (cr > 0) { return member(lst, k, mid + 1, ub); }
    return true;
  }
}
