/*
 * Checks that Testing refuses bad option values, threads that a generator does not allow, and
 * missing classes or methods, each with a single message as its whole output. It also checks how a
 * generator error, skipping, threads and verbosity change what a run prints. casesFrom cuts the
 * per-case text out of a run, so that two runs can be compared from a given case on.
 */
package testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The runner's options and refusals.
 */
public class RunnerTest {
	@Test
	public void badOptionValuesAreRefused() throws Exception {
		// Verbosity 6 is one above the top of 5; the trimmed output is only the message, so no
		// case runs.
		assertEquals("verbosity must be an int in [-4..5]",
				Programs.run("-v", "6", "lab1test.Lab1GenTest", "Lab1").trim());
		// 99 is just under the lowest delay of 100.
		assertEquals("output-delay must be an integer >=100 or -1, where -1 means no printing.",
				Programs.run("-d", "99", "lab1test.Lab1GenTest", "Lab1").trim());
		// -2 is just under -1, the lowest thread count allowed.
		assertEquals("threads must be an int >=-1",
				Programs.run("-t", "-2", "lab1test.Lab1GenTest", "Lab1").trim());
		// With no arguments the required generator is missing, and the usage text follows the
		// error.
		assertTrue(Programs.run().startsWith("Error: Parameter 'test-generator' is required.\nUsage: java Testing "));
	}

	@Test
	public void threadsOnlyWhereTheGeneratorAllowsThem() throws Exception {
		assertEquals("Test case generator \"lab1test.Lab1GenTest\" does not support concurrency.",
				Programs.run("-t", "2", "lab1test.Lab1GenTest", "Lab1").trim());
		// Lab2GenTest refuses threads here because -p is absent; JobsTest runs it with -t 2 and
		// -p.
		assertEquals("Test case generator \"lab2test.Lab2GenTest\" does not support concurrency.",
				Programs.run("-t", "2", "lab2test.Lab2GenTest", "Lab2").trim());
	}

	@Test
	public void missingClassesAndMethodsAreRefused() throws Exception {
		assertEquals("Could not find class named \"lab1test.Nope\"",
				Programs.run("lab1test.Nope", "Lab1").trim());
		// The generator class is found, but the program class Nope is not.
		assertEquals("Failed to instantiate the test generator.\nClass named \"Nope\" not found.",
				Programs.run("lab1test.Lab1GenTest", "Nope").trim());
		// A program name with a package dot is refused before any loading.
		assertEquals("Failed to instantiate the test generator.\na.Lab1 is not a valid class name.",
				Programs.run("lab1test.Lab1FileTest", "a.Lab1 " + Programs.sample("numbers.txt")).trim());
		// Lab3 exists but has no main(String[]).
		assertEquals("Failed to instantiate the test generator.\nMethod \"main(String[])\" not found.",
				Programs.run("lab1test.Lab1FileTest", "Lab3 " + Programs.sample("numbers.txt")).trim());
		assertTrue(Programs.run("lab2test.Lab2GenTest", "Lab1 -p")
				.contains("Method \"pureMain(String[])\" not found."));
		// Lab1 has no constructor taking the stops and lines lists.
		assertTrue(Programs.run("lab3test.Lab3GenTest", "Lab1")
				.contains("Constructor taking (<List<BStop>,List<BLineTable>) not found."));
		// Giving the lines file where the stops file goes makes the reading of the files fail.
		assertTrue(Programs.run("lab4test.Lab4FileTest", "Lab4 " + Programs.sample("lines.txt") + " " + Programs.sample("stops.txt"))
				.contains("Call to readStops/readLines failed."));
	}

	@Test
	public void aGeneratorFailureEndsTheRunWithItsError() throws Exception {
		// FailingGenerator ignores its arguments, so the program string is empty.
		final String printed = Programs.run("testing.FailingGenerator", "");
		assertTrue(printed.contains("<terminated because of errors>\nError messages:\n--- trace ---"), printed);
		assertTrue(printed.contains("java.io.IOException: no room for the input file"), printed);
		// Only the first case ran before the error, out of the three the generator announced.
		assertEquals("tests: 1/3, successes: 1, failures: 0", Programs.last(printed));
	}

	/** The cases of a run from case number from on, as -v 1 shows them. */
	private static String casesFrom(final String printed, final long from) {
		// The trailing space keeps a search for "--- test case 7 " from matching "--- test case
		// 70"; both markers must be printed, or substring throws.
		return printed.substring(printed.indexOf("--- test case " + from + " "), printed.indexOf("<terminated"));
	}

	@Test
	public void skippingGivesTheSameCases() throws Exception {
		final String file = "Lab1 " + Programs.sample("numbers.txt");
		// -s 7 starts at case 7, so from case 7 on both runs must print the same text.
		assertEquals(casesFrom(Programs.run("-v", "1", "lab1test.Lab1FileTest", file), 7),
				casesFrom(Programs.run("-v", "1", "-s", "7", "lab1test.Lab1FileTest", file), 7));
		assertEquals(casesFrom(Programs.run("-v", "1", "lab1test.Lab1GenTest", "Lab1"), 10),
				casesFrom(Programs.run("-v", "1", "-s", "10", "lab1test.Lab1GenTest", "Lab1"), 10));
	}

	@Test
	@Timeout(60)
	public void skippingWithThreadsReportsTheCasesAfterTheSkippedOnes() throws Exception {
		final String printed = Programs.run("-m", "50", "-s", "5", "-t", "2", "-v", "1", "lab2test.Lab2GenTest", "Lab2 -p");
		// Skipping 5 and running 50 gives cases 5 through 54, even with two threads.
		assertTrue(printed.contains("--- test case 5 ") && printed.contains("--- test case 54 "), printed);
		assertFalse(printed.contains("--- test case 4 ") || printed.contains("--- test case 55 "), printed);
		assertEquals("tests: 50/50, successes: 50, failures: 0", Programs.last(printed));
	}

	@Test
	public void verbosityDecidesWhatAFailureShows() throws Exception {
		// At -4 no case is shown, not even a failing one.
		assertFalse(Programs.run("-v", "-4", "lab1test.Lab1GenTest", "Lab1Yes").contains("--- test case"));
		String printed = Programs.run("-v", "-3", "lab1test.Lab1GenTest", "Lab1Yes");
		// At -3 the failing case's header shows, without its explanation.
		assertTrue(printed.contains("--- test case 0 ") && !printed.contains("Explanation of failure:"), printed);
		printed = Programs.run("-v", "5", "lab1test.Lab1GenTest", "Lab1");
		assertTrue(printed.contains("--- test case 48 ---"), printed);
		// At 5 every case is shown, passes included, from case 0 after the prompt to stop through
		// the last, 48.
		assertTrue(printed.startsWith("Press any key to stop testing..\n\n--- test case 0 ---"), printed);
	}
}
