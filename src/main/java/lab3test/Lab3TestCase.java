/*
 * A single test: one graph state, one destination and the reflected methods of the program under
 * test. runTest builds the program object if needed, calls computePath with the start and
 * destination names, then getPath and getPathLength, and compares the answers with the reference
 * computed by GraphState. The descriptions print the matrix, the endpoints and, if asked, the
 * stops and lines data. The graph object belongs to the generator and is changed in place when it
 * advances, so a test case reads whatever graph is current when it runs.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

/** Represents a test case for programs solving Lab3. */
class Lab3TestCase extends TestCase {
  /**
   * The generator's own graph object.
   */
  final GraphState gs;
  /**
   * May be null; runTest then asks the generator to create it.
   */
  Object po;
  final Method m_computePath;
  final Method m_getPath;
  final Method m_getPathLength;
  final int destination;
  final Pair<List<BStop>,List<BLineTable>> lists;
  boolean show_input_files;
  final Lab3Test tgen;
  
  public Lab3TestCase(long number, Lab3Test tgen, GraphState gs, Object po, 
                      Method m_computePath, Method m_getPath,
                      Method m_getPathLength, int destination,
                      Pair<List<BStop>,List<BLineTable>> lists,
                      boolean show_input_files) {
    super(number);
    this.tgen = tgen;
    this.gs = gs;
    this.po = po;
    this.m_computePath   = m_computePath;
    this.m_getPath       = m_getPath;
    this.m_getPathLength = m_getPathLength;
    this.destination = destination;
    this.lists = lists;
    this.show_input_files = show_input_files;
  }

  @Override
  public String getInputDescription() {
    StringBuilder sb = new StringBuilder();
    
    // Shows names, indices or nothing, depending on how wide the table would be.
    sb.append(gs.toString());
    
    sb.append("start node: "+gs.nodeName(gs.startNode())+"\n");
    sb.append("destination node: "+gs.nodeName(destination)+"\n");
    
    if (show_input_files) {
      sb.append("Input file data (stops):\n");
      sb.append(showStops(lists.fst));
      
      sb.append("Input file data (lines):\n");
      sb.append(showLines(lists.snd));
    }
    return sb.toString();
  }

  /**
   * One line per stop: name, x and y, separated by spaces.
   */
  static String showStops(List<BStop> stops) {
    String out = "";
    for(BStop stop : stops)
      out = out+stop.getName()+" "+stop.getX()+" "+stop.getY()+"\n";
    return out;
  }
  
  static String showLines(List<BLineTable> lines) {
    String out = "";
    for(BLineTable line : lines) {
      BLineStop[] stops = line.getStops();
      out = out+line.getLineNo()+" "+stops.length+" "+stops[0].getName();
      for(int i=1; i<stops.length; i++) {
        out = out+" "+stops[i].getName()+" "+stops[i].getTime();
      }
      out = out+"\n";
    }
    return out;
  }

  @Override
  public String getOutputDescription() {
    StringBuilder sb = new StringBuilder();
    // Reference answer; null is shown as "(none)".
    List<String> ref_result = gs.getPath(destination);
    if (ref_result==null) {
      sb.append("(none)");
    } else {
      sb.append(ref_result.toString());
      sb.append(" with cost "+gs.getPathLength(destination));
    }
    
    return sb.toString();
  }
  
  /**
   * Drains the iterator. A null iterator, or any element that is not a String, yields null so the
   * caller can report it; otherwise the names come back in iteration order.
   */
  static List<String> createPathList(Iterator it) {
    if (it==null) return null;
    ArrayList<String> out = new ArrayList<String>();
    while(it.hasNext()) {
      Object name = it.next();
      if (!(name instanceof String)) return null;
      out.add((String)name);
    }
    return out;
  }

  @Override
  public boolean runTest() throws ExceptionException {
    // Through the generator, so later test cases on the same graph share this object.
    if (po==null)
      po = tgen.newProgramObject(outputs);

    assert(destination >= 0 && destination < gs.amountOfNodes()) :
        "destination is "+destination+" when amount of"+
        " nodes in the graph is "+gs.amountOfNodes();
      
    // A negative start node means next was never called on the graph.
    assert(gs.startNode() >= 0): "initial graph state. no test case yet";
      
    // The program gets node names, not indices, in the order (start, destination).
    CallResult computePath_call = Reflect.call(po, m_computePath, 
                            new Object[]{gs.nodeName(gs.startNode()), 
                                         gs.nodeName(destination)});
    outputs.put("computePath", computePath_call);
    if (computePath_call.exception != null)
      throw new ExceptionException(computePath_call.exception);

    CallResult getPath_call = Reflect.call(po, m_getPath,null);
    outputs.put("getPath", getPath_call);
    if (getPath_call.exception != null)
      throw new ExceptionException(getPath_call.exception);

    // From here on, each failed check appends a reason to expl and returns false instead of
    // throwing.
    Object result = getPath_call.result;
    
    // Check that the getPath method returns an Iterator
    if (result==null) {
      expl.append("\"getPath\" returned null\n");
      return false;
    }
    if (!(result instanceof Iterator)) {
      expl.append("\"getPath\" did not return an Iterator\n");
      return false;
    }
    
    // the path returned by getPath has to be represented as an Iterator
    @SuppressWarnings("unchecked") Iterator<Object> it = (Iterator<Object>)result;
    List<String> path = createPathList(it);
    if (path==null) {
      expl.append("Iterator from \"getPath\" returned non-String.\n"+
                  "Must iterate over node names.\n");
      return false;
    }
    // check that the iterator really returns the source node if there is
    // a path
    if (path.size()>0 && !gs.nodeName(gs.startNode()).equals(path.get(0))) {
      expl.append("First name returned by the iterator must be the source node\n");
      expl.append("Path from getPath: "+path);
      return false;
    }
    // check that the iterator really returns the destination node if there is
    // a path
    if (path.size()>0 && !gs.nodeName(destination).equals(path.get(path.size()-1))) {
      expl.append("Last name returned by the iterator must be the destination node\n");
      expl.append("Path from getPath: "+path);
      return false;
    }

    // Called even when the path is empty, since its result must still be an Integer.
    CallResult getPathLength_call = Reflect.call(po, m_getPathLength);
    outputs.put("getPathLength", getPathLength_call);
    if (getPathLength_call.exception != null)
      throw new ExceptionException(getPathLength_call.exception);
    
    // check length
    if (getPathLength_call.result instanceof Integer) {
      int length = (Integer) getPathLength_call.result;
      
      List<String> ref_path = gs.getPath(destination);
      // The checks below treat an empty reference list as "no path", so the reference must return
      // a list here rather than null.
      assert(ref_path != null): "error in reference implementation. path is null.";
      int ref_length = gs.getPathLength(destination);
      
      // Uses the reference matrix, e.g. path [A, B, C] with arcs A→B 2 and B→C 3 costs 5.
      int cost_of_path = gs.costOfPath(path);
      
      // both the reference path and the returned path have to be empty or non-empty.
      if ((ref_path.size()==0 && path.size() != 0)
          ||(ref_path.size() != 0 && path.size()==0)) {
        expl.append("Returned path ("+path+") from getPath"+
                    " is wrong.\n");
        return false;
      }
      
      // With the example above, a getPathLength of 4 fails here, because the path really costs 5.
      if (ref_path.size() != 0 && cost_of_path != length) {
        expl.append("Returned value ("+length+") from getPathLength"+
                    " does not match length of "+
                    "path\nfrom getPath.\n");
        expl.append("Path (from getPath) "+path
            +" actually has cost "+cost_of_path+"\n");
        return false;
      }
      
      // Reached only when the reported length matches the returned path; a length of 6 against a
      // reference of 5 means the path is not a shortest one.
      if (ref_path.size() != 0 && length != ref_length) {
        expl.append("The path from getPath is not a shortest path.\n");
        expl.append("Path (from getPath) "+path+" has length "+length+"\n");
        return false;
      }
      // everything is fine.
      return true;
    } else {
      expl.append("\"getPathLength\" did not return an int or Integer.\n");
      return false;
    }
  }
  
  /**
   * Whether e is in list, found by binary search over the whole list; this requires the list to be
   * sorted by compareTo.
   */
  private static <E extends Comparable<? super E>> boolean 
    reference_result(E e, List<E> list) {
    return member(list,e,0,list.size()-1);
  }
  
  private static <E extends Comparable<? super E>> boolean 
    member(List<E> list, E e,  int start, int end) {
    // An empty range ends the search; an empty list starts with end -1 and returns false at once.
    if (start > end) return false;
    // For example, start 0 and end 4 give mid 2, and the search goes on in 0..1 or 3..4.
    int mid = (start+end) / 2;
    int direction = e.compareTo(list.get(mid));
    if (direction < 0)
      return member(list,e,start,mid-1);
    else if(direction > 0)
      return member(list,e,mid+1,end);
    else
      return true;
  }
}
