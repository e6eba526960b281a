package testing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Each job as a user runs it, against the sample programs of stubs/samples.
 */
public class JobsTest {
	@Test
	public void version() throws Exception {
		assertEquals("Testing Version: 1.2.0", Programs.last(Programs.run("--version")));
	}

	@Test
	public void lab1Generated() throws Exception {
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
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab2test.Lab2GenTest", "Lab2")));
	}

	@Test
	public void lab2PureMainThreaded() throws Exception {
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "-t", "2", "lab2test.Lab2GenTest", "Lab2 -p")));
	}

	@Test
	public void lab3Generated() throws Exception {
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab3test.Lab3GenTest", "Lab3 -r")));
	}

	@Test
	public void lab3File() throws Exception {
		assertEquals("tests: 36/36, successes: 36, failures: 0",
				Programs.last(Programs.run("lab3test.Lab3FileTest",
						"Lab3 " + Programs.sample("stops.txt") + " " + Programs.sample("lines.txt"))));
	}

	@Test
	public void lab4Generated() throws Exception {
		assertEquals("tests: 300/300, successes: 300, failures: 0",
				Programs.last(Programs.run("-m", "300", "lab4test.Lab4GenTest", "Lab4 -r")));
	}

	@Test
	public void lab4File() throws Exception {
		assertEquals("tests: 36/36, successes: 36, failures: 0",
				Programs.last(Programs.run("lab4test.Lab4FileTest",
						"Lab4 " + Programs.sample("stops.txt") + " " + Programs.sample("lines.txt"))));
	}
}
