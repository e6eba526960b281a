/*
 * Shared driver for both generators. It loads the class under test by reflection, keeps the
 * current GraphState as the expected answers, and turns each destination of each graph state into
 * a Lab4TestCase. setGS must run before cases are made, because it builds the stop and line lists
 * that are later passed to the program constructor. next() advances destination first, then gs,
 * and returns null once both are exhausted.
 */
package lab4test;

import Lab4Help.BLineTable;
import Lab4Help.BStop;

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
 * abstract subclass of testing.TestCaseGenerator that deals with the Graph-like program class. 
 *
 */
abstract class Lab4Test extends TestCaseGenerator {
	/**
	 * Program instance made by newProgramObject; cleared whenever a new graph state is set.
	 */
	private Object po;
	protected boolean show_input_files;
	
	public Lab4Test() {
		super();
	}
	
	
	/**
	 * Graph description passed to the program constructor.
	 * fst: stops
	 * snd: line tables
	 */
	private Pair<List<BStop>,List<BLineTable>> lists = null;
	
	// program handles:
	protected Class path_class;
	protected Constructor path_constr;
	protected Method m_computePath;
	protected Method m_getPath;
	protected Method m_getPathLength;
	
	protected GraphState gs = null;
	/**
	 * Last destination handed out; -1 so that the next case starts at node 0.
	 */
	protected int destination = -1; 
	
	/**
	 * @modify path_*
	 * @param classname
	 * @throws NoInstanceException
	 */
	protected void loadProgramCode(String classname) throws NoInstanceException {
		// load class
		try {
			// Each handle is looked up in turn, and the first missing one prints a message and
			// throws NoInstanceException. The constructor must take two List arguments,
			// computePath two Strings, and getPath and getPathLength none.
			path_class = Reflect.getInstance().loadClassFromWorkingDirectory(classname);
		} catch (MissingClassException e) {
			System.out.println("Class named \""+classname+"\" not found.");
			throw new NoInstanceException();
		} catch (MalformedURLException e) {
			System.out.println("Failed to create URL of current working directory.");
			throw new NoInstanceException();
		}
		
		// get constructor
		try {
			path_constr = Reflect.getConstructor(path_class, List.class, List.class);
		} catch (MissingConstructorException e) {
			System.out.println("Constructor taking (<List<BStop>,List<BLineTable>) not found.");
			System.out.println("Construtors found:");
			for(Constructor c : path_class.getConstructors()) {
				System.out.println("   "+c);
			}
			throw new NoInstanceException();
		}
		
		// get computePath
		try {
			m_computePath = Reflect.getMethod(path_class, "computePath", String.class, String.class);
		} catch (MissingMethodException e) {
			System.out.println("Method \"computePath(String,String)\" not found.");
			throw new NoInstanceException();
		}

		// get m_getPath
		try {
			m_getPath = Reflect.getMethod(path_class,"getPath");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPath()\" not found.");
			throw new NoInstanceException();
		}
		
		// get m_getPathLength
		try {
			m_getPathLength = Reflect.getMethod(path_class,"getPathLength");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPathLength()\" not found.");
			throw new NoInstanceException();
		}
	}
	
	/**
	 * @return program object
	 */
	Object newProgramObject(Map<String,CallResult> io_map) throws ExceptionException {
		CallResult r;
		try {
			// Needs lists from setGS. The constructor result is recorded in io_map even when the
			// constructor threw, and that exception is then rethrown wrapped.
			r = Reflect.instantiate(path_constr, new Object[] {lists.fst,lists.snd});
			io_map.put("constructor",r);
			if(r.exception != null) throw new ExceptionException(r.exception);
		} catch (OutputException e) {
			// not allowed
			System.out.println("Got OutputException from program constructor!");
			throw new ExceptionException(e);
		}

		po = r.result;
		return po;
	}
	
	/**
	 * Make the TestCaseGenerator progress one case.
	 * 
	 * Consult gs for states of objects currently loaded.
	 */
	@Override
	public Lab4TestCase next() {
		if(gs == null) return null; // no graph loaded
		
		
		if(destination + 1 < gs.amountOfNodes()) {
			destination++;
			number++;
			// Every case of one graph state shares gs, po, the method handles and lists; only
			// number and destination differ.
			return new Lab4TestCase(
					number,
					this,
					gs,
					po,
					m_computePath,
					m_getPath,
					m_getPathLength,
					destination,
					lists,
					show_input_files);
		} else if(gs.next()) {
			// Passing the same object again resets destination and po and rebuilds lists from the
			// graph's new state.
			setGS(gs);
			return next();
		} else {
			return null;
		}
	}

	/**
	 * @modify gs, po, lists, destination
	 * @param new_gs
	 */ 
	protected void setGS(GraphState new_gs) {
		this.gs = new_gs;
		po = null;
		destination = -1;
		if(new_gs == null) {
			lists = null;
		} else {
			lists = new_gs.createGraphDescription();
		}
	}

	@Override
	public boolean concurrencySupported() {
		// The generator's cursor lives in gs, destination and po, which next() changes in place.
		return false;
	}
	
	@Override
	public void skip(long amount) {
		// Skipped cases are built and discarded in order, because the cursor only advances through
		// next().
		while(amount > 0) {
			amount--;
			next();
		}
	}
}
