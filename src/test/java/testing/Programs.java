package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Compiles the sample programs of stubs/samples and the wrong programs of src/test/programs into
 * one folder, which becomes the working directory that Reflect loads program classes from, and
 * runs Testing there as a user starts it.
 */
public class Programs {
	/**
	 * The path is made absolute before user.dir is changed below, so it does not depend on that
	 * property.
	 */
	static final File dir = new File("target/programs").getAbsoluteFile();

	static {
		dir.mkdirs();
		final List<String> args = new ArrayList<String>();
		args.add("-d");
		args.add(dir.getPath());
		args.add("-cp");
		// This is where the Lab3Help classes were loaded from. The sample programs import them, so
		// they must be on the compile classpath.
		args.add(Lab3Help.BStop.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		for (final String folder : new String[] {"stubs/samples", "src/test/programs"}) {
			// listFiles gives null for a missing folder, so a run from outside the project root
			// fails here.
			for (final File f : new File(folder).listFiles()) {
				if (f.getName().endsWith(".java")) args.add(f.getPath());
			}
		}
		// Null streams send the compiler's messages to System.err. A nonzero result means a
		// compile error. Throwing here fails every test that uses Programs.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
			throw new IllegalStateException("the programs under test did not compile");
		}
		// Reflect reads the working directory once, on first use.
		System.setProperty("user.dir", dir.getPath());
	}

	/** The absolute path of a sample data file in stubs/samples. */
	static String sample(final String name) {
		// The path is absolute, so the program finds the file whatever directory it runs in.
		return new File("stubs/samples", name).getAbsolutePath();
	}

	/** Runs Testing with an empty standard input; returns what it printed on stdout and stderr. */
	static String run(final String... args) throws Exception {
		final InputStream in = System.in;
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Stdout and stderr share this one stream, so their lines appear in the order printed.
		// UTF-8 matches the decoding below, which the lab 2 messages with ö and å need.
		final PrintStream to = new PrintStream(printed, true, "UTF-8");
		// With an empty input, any read sees end of input at once instead of waiting on the
		// console.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		System.setOut(to);
		System.setErr(to);
		// The finally block restores the streams even when main throws, so later tests print to
		// the console again.
		try {
			Testing.main(args);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString("UTF-8");
	}

	/** The closing line of a run. */
	static String last(final String printed) {
		// For example, "a\nb\n" trims to "a\nb" and gives "b". Empty output gives "".
		final String[] lines = printed.trim().split("\n");
		return lines[lines.length - 1];
	}
}
