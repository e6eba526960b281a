/*
 * Gives a generator whose first case passes and whose next call to next throws an IOException,
 * while it announces three cases and allows threads, so RunnerTest can check how a run ends on a
 * generator error.
 */
package testing;

import java.io.IOException;

/**
 * A test case generator for the tests whose second case fails to be made.
 */
public class FailingGenerator extends TestCaseGenerator {
	public FailingGenerator(final String[] args) {
	}

	@Override
	public TestCase next() throws IOException {
		// The first case made, with number not above zero, passes; every later call throws, so the
		// run reports 1 of the 3 announced tests.
		if (++number > 0) throw new IOException("no room for the input file");
		return new TestCase(number) {
			@Override
			protected boolean runTest() {
				return true;
			}

			@Override
			public String getInputDescription() {
				return "";
			}

			@Override
			public String getOutputDescription() {
				return "";
			}
		};
	}

	@Override
	public void skip(final long n) {
	}

	@Override
	public boolean concurrencySupported() {
		return true;
	}

	@Override
	public long getTestAmount() {
		return 3;
	}
}
