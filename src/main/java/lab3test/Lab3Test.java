/*
 * Shared base of the generators: it holds the current GraphState, the destination counter, the
 * stops and lines lists built from the graph, and the program object under test. loadProgramCode
 * looks up the program class and its methods by reflection once. next walks every destination of
 * the current graph, then advances the graph in place and rebuilds the state with setGS. The
 * program object is created lazily by the first test case that runs on a graph and is then reused
 * for that graph; setGS clears it so each graph gets a new instance built from its own lists.
 */
package lab3test;

import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

import testing.CallResult;
import testing.ExceptionException;
import testing.MissingClassException;
import testing.MissingConstructorException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.OutputException;
import testing.Reflect;
import testing.TestCaseGenerator;

/**
  * Manage a set of test cases. Test cases consist of several graphs.
  * For each graph the destination node is varied.
  */
abstract class Lab3Test extends TestCaseGenerator {

  /**
   * Null until newProgramObject runs for the current graph; each new test case receives it, so
   * later cases on the same graph reuse one instance.
   */
  private Object po;
  
  /** If true, show_input_files is true,
    * then prints stops and lines in the description of the test case. 
    */
  protected boolean show_input_files;
  
  public Lab3Test() {
    lists = null;
  }
  
  /**
   * Stops and lines describing the current graph; they are passed to the tested constructor and
   * shown in the descriptions.
   */
  private Pair<List<BStop>,List<BLineTable>> lists;
  
  // initialized in loadProgramCode
  protected Class       path_class;
  protected Constructor path_constr;
  protected Method      m_computePath;
  protected Method      m_getPath;
  protected Method      m_getPathLength;
  
  protected GraphState gs = null;
  /**
   * -1 means no destination has been handed out yet for the current graph; next increments it
   * before use.
   */
  protected int destination = -1;
  
  
  /**
   * Lookups run in order: class, constructor (List, List), computePath(String, String), getPath(),
   * getPathLength(). The first one missing prints a message and throws NoInstanceException.
   */
  protected void loadProgramCode(String classname) throws NoInstanceException {
    try {
      path_class = Reflect.getInstance().loadClassFromWorkingDirectory(classname);
    } catch(MissingClassException e) {
      System.out.println("Class named \""+classname+"\" not found.");
      throw new NoInstanceException();
    } catch (MalformedURLException e) {
      System.out.println("Failed to create URL of current working directory.");
      throw new NoInstanceException();
    }
    
    try {
      path_constr = Reflect.getConstructor(path_class, List.class, List.class);
    } catch(MissingConstructorException e) {
      System.out.println("Constructor taking (<List<BStop>,List<BLineTable>) not found.");
      System.out.println("Construtors found:");
      for(Constructor c : path_class.getConstructors())
        System.out.println("   "+c);
      throw new NoInstanceException();
    }
    
    try {
      m_computePath = Reflect.getMethod(path_class, "computePath",String.class,String.class);
    } catch(MissingMethodException e) {
      System.out.println("Method \"computePath(String,String)\" not found.");
      throw new NoInstanceException();
    }
    
    try {
      m_getPath = Reflect.getMethod(path_class, "getPath");
    } catch(MissingMethodException e) {
      System.out.println("Method \"getPath()\" not found.");
      throw new NoInstanceException();
    }
    
    try {
      m_getPathLength = Reflect.getMethod(path_class, "getPathLength");
    } catch(MissingMethodException e) {
      System.out.println("Method \"getPathLength()\" not found.");
      throw new NoInstanceException();
    }
  }
  
  /**
   * Requires setGS to have been called with a non-null graph, since the constructor arguments come
   * from lists. The call result is recorded under "constructor" in outputs, and an exception
   * thrown by the tested constructor is rethrown as ExceptionException.
   */
  Object newProgramObject(Map<String,CallResult> outputs) throws ExceptionException {
    CallResult constructor_call;
    try {
      constructor_call = Reflect.instantiate(path_constr,new Object[]{lists.fst,lists.snd});
      outputs.put("constructor", constructor_call);
      if (constructor_call.exception != null)
        throw new ExceptionException(constructor_call.exception);
    } catch(OutputException e) {
      System.out.println("Got OutputException from program constructor!");
      throw new ExceptionException(e);
    }
    // Stored on the generator so that test cases created afterwards for this graph get the same
    // object.
    po = constructor_call.result;
    return po;
  }
  
  public Lab3TestCase next() {
    if (gs==null) return null;
    
    // With 3 nodes, destinations 0, 1 and 2 are returned; the fourth call moves on to gs.next.
    if (destination+1 < gs.amountOfNodes()) {
      ++destination;
      // number is the inherited running count, giving each test case a distinct number.
      ++number;
      return new Lab3TestCase(number,this,gs,po,m_computePath,m_getPath,m_getPathLength,destination,lists,show_input_files);
    } else if (gs.next()) {
      // Calling setGS again rebuilds lists, clears po and resets destination, since next changed
      // the shared matrix in place.
      setGS(gs);
      // Recursion returns destination 0 of the new graph variant.
      return next();
    } else {
      return null;
    }
  }
    
  // This breakes working with GraphState objects.
  // They have to be treated as immutable objects.
  protected void setGS(GraphState new_gs) {
    gs = new_gs;
    // Clearing forces the next test to build a program object from the new lists.
    po = null;
    destination = -1;
    if (new_gs==null) {
      lists = null;
    } else {
      lists = new_gs.createGraphDescription();
    }
  }

  @Override
  public boolean concurrencySupported() {
    // Test cases share the generator's graph, lists and program object, so they cannot run in
    // parallel.
    return false;
  }

  @Override
  public void skip(long tests_to_skip) {
    // Skipping simply draws and discards test cases, so number and destination advance exactly as
    // in a normal run.
    while(tests_to_skip>0) {
      --tests_to_skip;
      next();
    }
  }

}
