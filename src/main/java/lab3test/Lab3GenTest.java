/*
 * Produces test cases from generated graphs, enlarging them step by step. next first drains the
 * inherited generator; once that runs dry it installs a fresh GenGraphState with the next source
 * index, or with one more node and source 0 once all sources for the current size are used.
 * Starting from nodes 1 and src_ix -1, the order is (1 node, source 0), (2, 0), (2, 1), (3, 0) and
 * so on. It returns null only after the last source of a MAX_NODES graph is exhausted.
 */
package lab3test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import testing.NoInstanceException;
import testing.Util;

/** Test cases consist of randomly generated stops and lines. */
public class Lab3GenTest extends Lab3Test {
  
  /**
   * Node count of the current generated graph; it only grows.
   */
  private int nodes = 1;
  /**
   * Starts at -1 so that the first advance produces source index 0.
   */
  private int src_ix = -1;
  
  /**
   * Passed to every GenGraphState so that all generated graphs use the same weighting mode.
   */
  private final boolean randomize_weights;
  
  @Override
  public Lab3TestCase next() {
    Lab3TestCase ltc = super.next();
    if (ltc != null)
      return ltc;
    
    // Tries the next source node within the same graph size first.
    if (src_ix+1 < nodes) {
      GraphState gs = new GenGraphState(nodes,++src_ix,randomize_weights);
      gs.next();
      setGS(gs);
      // Recurses so that the new graph's first destination is returned right away.
      return next();
    }
    else if (nodes < GenGraphState.MAX_NODES) {
      // Source resets to 0 whenever the graph gains a node.
      src_ix = 0;
      GraphState gs = new GenGraphState(++nodes,src_ix,randomize_weights);
      gs.next();
      setGS(gs);
      return next();
    }
    else return null;
  }
    
  static String version = "1.2";
  public Lab3GenTest(String[] args) throws NoInstanceException {
    SimpleJSAP jsap;
    try {
      jsap = new SimpleJSAP(
                 getClass().getSimpleName(),
                 "Produce a test generator given a program to test.",
                 new Parameter[] {
                   new Switch("version",'\0', "version", "Shows version."),
                   new UnflaggedOption("classname"  ,JSAP.STRING_PARSER,true,
                                       "Class of program to test."),
                   new Switch("randomize",'r', JSAP.NO_LONGFLAG,
                                       "Randomize weights a little.")
                 }
             );
    } catch (JSAPException e) {
      System.out.println("Parser library failed. trace:");
      System.out.println(Util.createTrace(e));
      throw new NoInstanceException();
    }
    JSAPResult config = jsap.parse(args);
    if (jsap.messagePrinted()) throw new NoInstanceException();
    if (config.getBoolean("version")) {
      System.out.println(getClass().getSimpleName()+" Version: "+version);
      throw new NoInstanceException();
    }
    // extract arguments
    String classname  = config.getString("classname");
    // The r switch; when absent, getBoolean yields false.
    randomize_weights = config.getBoolean("randomize");
        
    // setup
    
    show_input_files = true;
    
    loadProgramCode(classname);
  }

  /** It is an infinite test.*/
  @Override
  public long getTestAmount() {
    return Long.MAX_VALUE;
  }
}
