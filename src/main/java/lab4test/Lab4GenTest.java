/*
 * Test generator over generated graphs of growing size. For each node count from 1 to 26 and each
 * start node, it creates a GenGraphState and lets the inherited next() walk every destination of
 * every graph that state produces. No files are read; the only arguments are the class under test
 * and an optional switch for randomized weights.
 */
package lab4test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import testing.NoInstanceException;
import testing.Util;

public class Lab4GenTest extends Lab4Test {
	/**
	 * Together with src_ix this is the cursor over (size, start) pairs; with src_ix at -1, the
	 * first call builds the 1-node graph with start 0.
	 */
	private int nodes = 1;
	private int src_ix = -1; // +1 before first is retrieved
	private final boolean randomize_weights;
	
	@Override
	public Lab4TestCase next() {
		Lab4TestCase result;
		result = super.next();
		if(result != null) return result;
		
		// There are two cases: all stops in current graph are tested. we need a new graph size,
		// OR: all source stops in current graph size are tested. We need to advance source stop.
		if(src_ix+1 < nodes) {
			GenGraphState gs = new GenGraphState(nodes,++src_ix,randomize_weights);
			// Loads the first graph of the new state before setGS derives its description.
			gs.next(); // required
			setGS(gs);
			return next();
		} else if(nodes < GenGraphState.MAX_NODES) {
			// Start nodes are exhausted for this size: for example, after nodes=2 and src_ix=1,
			// the next graph has 3 nodes and starts at node 0.
			src_ix = 0;
			GenGraphState gs = new GenGraphState(++nodes,src_ix,randomize_weights);
			gs.next(); // required
			setGS(gs);
			return next();
		} else {
			// After the last start node of the 26-node graphs, generation ends.
			return null;
		}
	}
	
	static String version = "1.2";
	
	public Lab4GenTest(String[] progargs) throws NoInstanceException {
		super();		
		SimpleJSAP jsap;
		try {
			jsap = new SimpleJSAP(getClass().getSimpleName(),
					"Produce a test generator given a program to test.",
					new Parameter[] {
						// options
						new Switch("version",'\0',"version","Shows version."),
						
						// mandatory arguments:
						new UnflaggedOption("classname", JSAP.STRING_PARSER, true, "Class of program to test."),
						
						// optional arguments
						new Switch("randomize",'r',JSAP.NO_LONGFLAG,"Randomize weights a little."),
					}
					);
		} catch (JSAPException e) {
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			throw new NoInstanceException();
		}


		JSAPResult config = jsap.parse(progargs);

		if (jsap.messagePrinted()) {
			throw new NoInstanceException();
		}
	
		if(config.getBoolean("version")) {
			System.out.println(getClass().getSimpleName()+" Version: "+ version);
			throw new NoInstanceException();
		}

		String classname = config.getString("classname");
		randomize_weights = config.getBoolean("randomize");
		this.show_input_files = true;
		
		loadProgramCode(classname);
	}

	@Override
	public long getTestAmount() {
		// The total is not computed ahead, so the count is reported as unbounded.
		return Long.MAX_VALUE;
	}
}
