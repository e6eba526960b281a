/*
 * Builds a test generator from command-line arguments: JSAP reads a class name, a stops file and a
 * lines file, Lab3File parses both files into lists, and those lists become a FileGraphState. The
 * graph is advanced once with next and installed with setGS before the program class is loaded
 * through reflection. Any failure along the way prints a message and throws NoInstanceException,
 * so a half-built generator is never returned. Test cases are then produced by the inherited next,
 * one per destination node.
 */
package lab3test;

import Lab3Help.BLineTable;
import Lab3Help.BStop;
import Lab3Help.Lab3File;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.util.List;

import testing.NoInstanceException;
import testing.Util;

/** Test cases consist of a stops db file and a lines db file. */
public class Lab3FileTest extends Lab3Test {
 
  static String version = "1.2";
  public Lab3FileTest(String[] args) throws NoInstanceException {
    SimpleJSAP jsap;
    try {
      jsap = new SimpleJSAP(
                 getClass().getSimpleName(),
                 "Produce a test generator given a program to test.",
                 new Parameter[] {
                   new Switch("version",'\0', "version", "Shows version."),
                   new UnflaggedOption("classname"  ,JSAP.STRING_PARSER,true,
                                       "Class of program to test."),
                   new UnflaggedOption("stops"  ,JSAP.STRING_PARSER,true,
                                       "Filename of file with stops."),
                   new UnflaggedOption("lines"  ,JSAP.STRING_PARSER,true,
                                       "Filename of file with lines.")
                 }
             );
    } catch (JSAPException e) {
      System.out.println("Parser library failed. trace:");
      System.out.println(Util.createTrace(e));
      throw new NoInstanceException();
    }
    JSAPResult config = jsap.parse(args);
    // A printed message means the arguments were rejected or help was shown, so no generator is
    // built.
    if (jsap.messagePrinted()) throw new NoInstanceException();
    if (config.getBoolean("version")) {
      System.out.println(getClass().getSimpleName()+" Version: "+version);
      throw new NoInstanceException();
    }
    // extract arguments
    String classname  = config.getString("classname");
    String stops_name = config.getString("stops");
    String lines_name = config.getString("lines");
    
    // Argument order matters here: if the stops and lines names are swapped, the readers fail and
    // the catch below reports it.
    Lab3File lab3file = new Lab3File();
    try {
      List<BStop> stops = lab3file.readStops(stops_name);
      List<BLineTable> lines = lab3file.readLines(lines_name);
      GraphState gs = new FileGraphState(stops,lines);
      // next must run before setGS, because startNode and the graph description rely on the graph
      // having been advanced at least once.
      gs.next();
      setGS(gs);
    } catch(RuntimeException e) {
      System.out.println("Call to readStops/readLines failed. "+
                         "Filenames are either in the wrong order or invalid, "+
                         "or the file data is invalid.");
      System.out.println(Util.createTrace(e));
      throw new NoInstanceException();
    }
    
    // Loaded after the graph is ready; a missing class, constructor or method also ends
    // construction with NoInstanceException.
    loadProgramCode(classname);
    
    // finally we (supposely) have all information
    // and can start producing test cases.
    
    show_input_files = false;
  }

  @Override
  public long getTestAmount() {
    // The node count squared, e.g. 4 stops give 16.
    return gs.amountOfNodes()*gs.amountOfNodes();
  }
}
