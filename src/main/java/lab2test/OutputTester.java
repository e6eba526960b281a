package lab2test;

/**
 * Checks the output of a tested program; returns a problem description, or null when it is right.
 */
public interface OutputTester {
	/**
	 * A null return means the output is right. Any other string describes the problem.
	 */
	String checkOutput(int testNumber, String output);
}
