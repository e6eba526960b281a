/*
 * Command-line entry point: main parses and checks options with JSAP, loads the named generator
 * class and builds it through its String[] constructor, then creates the shared TestingState,
 * skips the requested cases and runs the multi-threaded or single-threaded runner between the
 * intro and outro prints. Invalid options and load failures print a message and return without
 * running anything.
 */
package testing;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/*
 * TODO (wont fix) 
 * possibly
 * -bt would allow compiler errors to be seen as well
 * -a way of setting up test generators quickly
 * -resumable testing?
 * -total time elapsed when output stops?
 */

public class Testing {
	static String version="1.2.0";
	
	public static void main(String args[]) throws JSAPException {
		SimpleJSAP jsap= new SimpleJSAP( 
				"java "+Testing.class.getSimpleName(),
				"Given a test generator (and whatever arguments the generator requires), it will generate test cases and run them.",
				new Parameter[] {
						new Switch("version", (char)0, "version", "Shows version."),
						new Switch("continue", 'c', null, "Does not stop at first test case failure."),
						new FlaggedOption("output-delay", JSAP.LONG_PARSER, "3000", false, 'd', null, "When nothing has been printed for a while, some statistics will be printed. This sets the interval (in milliseconds) at which to print. Must be >=100 or -1. Disabled if -1."),
						new FlaggedOption("max-test-cases", JSAP.LONGSIZE_PARSER, "9223372036854775807", false, 'm', null, "Maximum amount of test cases to test. Must be >=0."),
						new FlaggedOption("skip", JSAP.LONGSIZE_PARSER, "0", false, 's', null, "Amount of tests cases to skip. Useful if continuing testing at some specific test case. Must be >=0."),
						new FlaggedOption("threads", JSAP.INTEGER_PARSER, "0", false, 't', null, "Set the number of threads used to run test cases. Enables concurrent testing when not 0. Must be >=-1. If >0, then that number of threads is used. If -1, the number of threads is chosen based on the number of available processors."),
						new FlaggedOption("verbosity", JSAP.INTEGER_PARSER, "0", false, 'v', null, "Shows more information with higher numbers, and less with lower numbers. Must be within [-4..5]. No output for failed test cases if -4. Full output for passed test cases if >=4. Prints input and expected output before running each test if 5."),
						new UnflaggedOption("test-generator", JSAP.STRING_PARSER, false, "The class name of the test generator."),
						new UnflaggedOption("args", JSAP.STRING_PARSER, null, false, false, "Arguments to the test generator constructor.")
				}
				);
		
		JSAPResult config= jsap.parse(args);
		// messagePrinted is true once SimpleJSAP has printed help or parse errors, so nothing more
		// is done.
		if (jsap.messagePrinted()) return;
		
		if (config.getBoolean("version")) {
			System.out.println(Testing.class.getSimpleName() + " Version: " + version);
			return;
		}
		
		final boolean continue_if_failure= config.getBoolean("continue");
		final long output_delay= config.getLong("output-delay");
		// Values below 100 are rejected except the -1 sentinel, so 50 fails while -1 and 100 pass.
		if (output_delay<100 && output_delay!=-1) {
			System.err.println("output-delay must be an integer >=100 or -1, where -1 means no printing.");
			return;
		}
		final long max_test_cases= config.getLong("max-test-cases");
		if (max_test_cases<0) {
			System.err.println("max-test-cases must be a long >=0");
			return;
		}
		final long skip= config.getLong("skip");
		if (skip<0) {
			System.err.println("skip must be a long >=0");
			return;
		}
		int threads= config.getInt("threads");
		if (threads<-1) {
			System.err.println("threads must be an int >=-1");
			return;
		}
		// -1 becomes the processor count, e.g. 8 on an eight-core machine; 0 stays 0 and later
		// selects the single-threaded runner.
		if (threads==-1) {
			threads= Runtime.getRuntime().availableProcessors();
		}
		final int verbosity= config.getInt("verbosity");
		if (verbosity<-4 || verbosity>5) {
			System.err.println("verbosity must be an int in [-4..5]");
			return;
		}
				
		final String classname = config.getString("test-generator");
		// Not required by the parser, so that --version works alone.
		if (classname==null) {
			System.err.println("Error: Parameter 'test-generator' is required.");
			System.err.println("Usage: java "+Testing.class.getSimpleName()+" "+jsap.getUsage());
			return;
		}
		final String argsstr= config.getString("args");
		final String[] targs;
		if (argsstr==null) {
			targs= new String[0];
		} else {
			// The args option arrives as one string split on runs of whitespace, so "10  abc"
			// gives {"10", "abc"}; when absent the constructor gets an empty array rather than
			// null.
			targs= argsstr.split("\\s+");
		}

		Class<?> generator_class;
		try {
			generator_class = Reflect.loadClassFromClasspath(classname);
		} catch (MissingClassException e) {
			System.err.println("Could not find class named \"" + classname+ "\"");
			return;
		}
		
		final TestCaseGenerator tgen = createGenerator(generator_class, targs);
		if (tgen==null) return;

		TestingState ts= new TestingState(continue_if_failure,output_delay,max_test_cases,skip,threads,verbosity,tgen);
		// The generator is advanced past the skipped cases before any runner asks it for one;
		// TestingState separately subtracts skip from the generator's total when working out how
		// many cases to run.
		if (skip>0) tgen.skip(skip);
		Runnable t;
		// Any positive thread count needs the generator to declare concurrency support; otherwise
		// main stops before the intro is printed.
		if (threads>0) {
			if (!tgen.concurrencySupported()) {
				System.err.println("Test case generator \"" + classname + "\" does not support concurrency.");
				return;
			}
			t=new MultiThreadedTesting(ts);
		} else {
			t=new SingleThreadedTesting(ts);
		}
		
		ts.print.intro();
		// run is called directly rather than on a new thread, so the outro is printed only once it
		// returns.
		t.run();
		ts.print.outro();
	}

	@SuppressWarnings("rawtypes")
	static TestCaseGenerator createGenerator(final Class generator_class, final String[] targs) {
		Constructor<?> constructor;
		try {
			constructor = Reflect.getConstructor(generator_class, String[].class);
		} catch (MissingConstructorException e) {
			System.out.println("No constructor taking String[] found in the test generator class \"" + generator_class.getSimpleName()+"\".");
			return null;
		}
		
		TestCaseGenerator tgen = null;
		try {
			// Wrapping targs in an Object[] passes the whole array as the single constructor
			// argument.
			final CallResult r = Reflect.instantiate(constructor, new Object[]{targs});
			// Output captured during construction is echoed even when construction succeeded.
			if (r.stdout!=null && r.stdout.size()!=0) System.out.println(r.stdout);
			if (r.stderr!=null && r.stderr.size()!=0) System.out.println(r.stderr);
			// Rethrowing the recorded exception sends it to the ExceptionException handler below.
			if (r.exception!=null) throw new ExceptionException(r.exception);
			tgen=(TestCaseGenerator) r.result;
		} catch (ExceptionException ee) {
			final Throwable cause = ee.getCause();
			// An InvocationTargetException cause means the generator's constructor itself threw,
			// so its inner exception is reported; any other cause means the reflective call
			// failed, and tgen stays null in both branches.
			if (cause instanceof InvocationTargetException) {
				Throwable cause2 = cause.getCause();
				System.out.println("Test generator constructor failed with " + cause2);
				System.out.println(Util.createTrace(cause2));
				return null;
			} else {
				System.out.println("Failed to instantiate the test generator. failed with " + cause);
				System.out.println(Util.createTrace(cause));
			}
		} catch (OutputException ex) {
			System.out.println("Failed to instantiate the test generator.");
			if (ex.stdout!=null && ex.stdout.size()!=0) System.out.println(ex.stdout);
			if (ex.stderr!=null && ex.stderr.size()!=0) System.err.println(ex.stderr);
			tgen=null;
		}
		return tgen;
	}
}
