/*
 * Runs the wrong programs that Programs compiles against each generator, and checks that the
 * failure's explanation and the closing count match the fault each program has.
 */
package testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Wrong programs from src/test/programs are reported as failures, with the generator's explanation.
 */
public class WrongProgramsTest {
	@Test
	public void lab1WrongAnswerStopsTheRunUnlessContinued() throws Exception {
		// Without -c the run ends at the first failure, here case 0.
		final String printed = Programs.run("lab1test.Lab1GenTest", "Lab1Yes");
		assertTrue(printed.contains("Explanation of failure:\nWrong output. should be false.\n"), printed);
		assertTrue(printed.contains("<terminated because of test case failure>"), printed);
		assertEquals("tests: 1/49, successes: 0, failures: 1", Programs.last(printed));
		// -c runs all 49 cases; Lab1Yes passes only the 21 whose right answer is true.
		assertEquals("tests: 49/49, successes: 21, failures: 28",
				Programs.last(Programs.run("-c", "lab1test.Lab1GenTest", "Lab1Yes")));
	}

	@Test
	public void lab1ExceptionOrNoAnswerIsAFailure() throws Exception {
		String printed = Programs.run("lab1test.Lab1GenTest", "Lab1Throws");
		// The exception's text is quoted in the failure report.
		assertTrue(printed.contains("Program code failed with: \"java.lang.IllegalStateException: no answer\""), printed);
		assertEquals("tests: 1/49, successes: 0, failures: 1", Programs.last(printed));
		printed = Programs.run("lab1test.Lab1GenTest", "Lab1Silent");
		// Printing nothing leaves no boolean to read.
		assertTrue(printed.contains("Explanation of failure:\nInvalid output: not a boolean.\n"), printed);
		assertEquals("tests: 1/49, successes: 0, failures: 1", Programs.last(printed));
	}

	@Test
	public void lab2MissingTradeAndNameLeftInBook() throws Exception {
		// The generator announces Long.MAX_VALUE cases, so the run ends only by stopping at the
		// failing eighth case.
		String printed = Programs.run("lab2test.Lab2GenTest", "Lab2Silent -p");
		assertTrue(printed.contains("Event 1 (P1 k\u00f6per fr\u00e5n P0 f\u00f6r 65536 kr) not found in output"), printed);
		assertEquals("tests: 8/9223372036854775807, successes: 7, failures: 1", Programs.last(printed));
		printed = Programs.run("lab2test.Lab2GenTest", "Lab2Repeats -p");
		// Repeating the trade lines after the book puts the name P0 back at the end of the output.
		assertTrue(printed.contains("Name \"P0\" found in final output, but should not be here."), printed);
		assertEquals("tests: 8/9223372036854775807, successes: 7, failures: 1", Programs.last(printed));
	}

	@ParameterizedTest
	@ValueSource(strings = {"3", "4"})
	public void lab3And4LengthNotOfPathAndPathNotShortest(final String lab) throws Exception {
		final String generator = "lab" + lab + "test.Lab" + lab + "GenTest";
		String printed = Programs.run(generator, "Lab" + lab + "Longer");
		// Lab3Longer and Lab4Longer give one more than the length of a correct path.
		assertTrue(printed.contains("Returned value (1) from getPathLength does not match length of path\n"), printed);
		printed = Programs.run(generator, "Lab" + lab + "Fewest");
		// The Fewest programs take the path of fewest rides, here [A, C] with length 3, which is
		// not the shortest.
		assertTrue(printed.contains("The path from getPath is not a shortest path.\nPath (from getPath) [A, C] has length 3"), printed);
	}
}
