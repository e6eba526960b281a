/*
 * Runs Testing through Programs.run with each generator and sample program, then compares the
 * closing summary line, or searches the printed text, against what a correct program gives.
 * Options come before the generator class name. The last argument is the program's class followed
 * by its own arguments, such as data files or -p.
 */
package testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Each job as a user runs it, against the sample programs of stubs/samples.
 */
public class JobsTest {
	@Test
	public void version() throws Exception {
		// --version prints nothing but the version line.
		assertEquals("Testing Version: 1.2.0", Programs.last(Programs.run("--version")));
	}

	@Test
	public void lab1Generated() throws Exception {
		// With no -m the generator decides the count, here 49 cases.
		assertEquals("tests: 49/49, successes: 49, failures: 0",
				Programs.last(Programs.run("lab1test.Lab1GenTest", "Lab1 100 2 110")));
	}

	@Test
	public void lab1File() throws Exception {
		assertEquals("tests: 21/21, successes: 21, failures: 0",
				Programs.last(Programs.run("lab1test.Lab1FileTest", "Lab1 " + Programs.sample("numbers.txt"))));
	}

	@Test
	public void lab2Main() throws Exception {
		// -m 300 caps the run at 300 cases.
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab2test.Lab2GenTest", "Lab2")));
		// The buyer's price 16384 is part of the seller's price 163840, printed before it, and the
		// buyer's price 32768 of the last seller's price 327680.
		assertEquals("tests: 1/1, successes: 1, failures: 0",
				Programs.last(Programs.run("-s", "34144", "-m", "1", "lab2test.Lab2GenTest", "Lab2")));
		// -s skips to one chosen case and -m 1 runs only that case; with -p the program's pureMain
		// is called instead of main.
		assertEquals("tests: 1/1, successes: 1, failures: 0",
				Programs.last(Programs.run("-s", "564386", "-m", "1", "lab2test.Lab2GenTest", "Lab2 -p")));
	}

	@Test
	public void lab2PureMainThreaded() throws Exception {
		// Two threads are accepted here only because -p is given; RunnerTest shows Lab2 without -p
		// refused.
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "-t", "2", "lab2test.Lab2GenTest", "Lab2 -p")));
		// Lab2PricesFirst writes each book entry as price then name and still passes every case,
		// so the check accepts either order.
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "-t", "2", "lab2test.Lab2GenTest", "Lab2PricesFirst -p")));
	}

	@Test
	public void lab3Generated() throws Exception {
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab3test.Lab3GenTest", "Lab3 -r")));
		// Every destination of each new graph, from the first.
		final String printed = Programs.run("-m", "5", "-v", "1", "lab3test.Lab3GenTest", "Lab3");
		// With -v 1 each case is printed, and one of them must go from start B to destination A.
		assertTrue(printed.contains("start node: B\ndestination node: A\n"), printed);
	}

	@Test
	public void lab3File() throws Exception {
		// The stops file comes before the lines file; RunnerTest shows the swapped order failing
		// for lab 4.
		assertEquals("tests: 36/36, successes: 36, failures: 0",
				Programs.last(Programs.run("lab3test.Lab3FileTest",
						"Lab3 " + Programs.sample("stops.txt") + " " + Programs.sample("lines.txt"))));
	}

	@Test
	public void lab4Generated() throws Exception {
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab4test.Lab4GenTest", "Lab4 -r")));
		// Every destination of each new graph, from the first.
		final String printed = Programs.run("-m", "5", "-v", "1", "lab4test.Lab4GenTest", "Lab4");
		assertTrue(printed.contains("start node: B\ndestination node: A\n"), printed);
	}

	@Test
	public void lab4File() throws Exception {
		assertEquals("tests: 36/36, successes: 36, failures: 0",
				Programs.last(Programs.run("lab4test.Lab4FileTest",
						"Lab4 " + Programs.sample("stops.txt") + " " + Programs.sample("lines.txt"))));
	}
}
