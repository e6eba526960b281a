/*
 * Test generator driven by a stop file and a line file named on the command line. It reads both,
 * wraps them in a FileGraphState whose start node is advanced once so that costs exist, and loads
 * the program class under test. Cases then cover every destination for every start node.
 */
package lab4test;

import Lab4Help.BLineTable;
import Lab4Help.BStop;
import Lab4Help.Lab4File;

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

public class Lab4FileTest extends Lab4Test {
	static String version = "1.2";
	
	public Lab4FileTest(String[] progargs) throws NoInstanceException {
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

						new UnflaggedOption("stops", JSAP.STRING_PARSER, true, "Filename of file with stops."),

						new UnflaggedOption("lines", JSAP.STRING_PARSER, true, "Filename of file with lines."),
					}
					);
		} catch (JSAPException e) {
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			throw new NoInstanceException();
		}

		JSAPResult config = jsap.parse(progargs);

		// Help or parse errors have already been printed, so construction is abandoned by throwing
		// NoInstanceException; the version switch below ends the same way.
		if (jsap.messagePrinted()) {
			throw new NoInstanceException();
		}
	
		if(config.getBoolean("version")) {
			System.out.println(getClass().getSimpleName()+" Version: "+ version);
			throw new NoInstanceException();
		}
		
		String classname = config.getString("classname");
		String stops_filename = config.getString("stops");
		String lines_filename = config.getString("lines");

		// Load from files:
		{
			Lab4File lab4f = new Lab4File();
			// Unknown stop names, swapped files or bad file data surface here as
			// RuntimeExceptions, from reading or from the FileGraphState constructor.
			try {
				List<BStop> lbs = lab4f.readStops(stops_filename);
				List<BLineTable> lblt = lab4f.readLines(lines_filename);
				GraphState gs = new FileGraphState(lbs, lblt);
				gs.next(); // required
				setGS(gs);
			} catch (RuntimeException e) {
				System.out.println("Call to readStops/readLines failed. Filenames are either in the wrong order or invalid, or the file data is invalid.");
				System.out.println(Util.createTrace(e));
				throw new NoInstanceException(); // not instantiated: we want to quit
			}
		}

		loadProgramCode(classname);

		// Set after the graph is loaded, unlike the generated-graph test, which sets it to true.
		this.show_input_files = false;
	}

	@Override
	public long getTestAmount() {
		// One case per pair of start node and destination; for example, 4 stops give 16 cases.
		return gs.amountOfNodes()*gs.amountOfNodes();
	}
}
