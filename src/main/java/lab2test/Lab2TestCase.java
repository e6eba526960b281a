/*
 * Runs one generated test by passing the SEState's input text to the program's entry method
 * through reflection, then handing the output back to that state for checking, where a null
 * message counts as a pass. In pure mode the input lines become the argument array and the method
 * must return a String. Otherwise the text is piped to stdin and the captured stdout is checked.
 */
package lab2test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

final class Lab2TestCase extends TestCase {
	private final Method main;
	private final boolean pure;

	protected SEState state;

	public Lab2TestCase(long number, Method main, boolean pure, SEState state) {
		super(number);
		this.main = main;
		this.pure = pure;
		this.state = state;

	}

	@Override
	public String getInputDescription() {
		return this.state.getInputDescription();
	}

	@Override
	public String getOutputDescription() {
		return this.state.getOutputDescription();
	}

	@Override
	public boolean runTest() throws ExceptionException {
		CallResult callRes;
		String errMsg = null;

		if (pure) {
			String input = this.state.getInputDescription();
			callRes = Reflect.call(null, this.main, new Object[]{input.split("\n")});
		} else {
			ByteArrayInputStream stdin = new ByteArrayInputStream(this.state.getInputDescription().getBytes());
			callRes = Reflect.call(null, this.main, new Object[]{new String[]{}}, stdin);
		}

		if (pure) {
			this.outputs.put("pureMain", callRes);
			if (callRes.result instanceof String) {
				errMsg = state.checkOutput(0, (String) callRes.result);
			} else {
				this.expl.append("pureMain did not return a String!");
				return false;
			}
		} else {
			this.outputs.put("main", callRes);
			// With no captured stdout, errMsg stays null, so the case passes unless an exception
			// occurred.
			if (callRes.stdout != null) {
				errMsg = state.checkOutput(0, callRes.stdout.toString());
			}
		}

		// Raised after the result is stored in outputs, and it overrides a passing output check.
		if (callRes.exception != null) {
			throw new ExceptionException(callRes.exception);
		}

		if (errMsg == null) {
			return true;
		} else {
			this.expl.append(errMsg);
			return false;
		}
	}
}
