/*
 * Holds the state both Lab1 generators share: the tested main method, the current list of numbers
 * and the last value queried.
 */
package lab1test;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testing.TestCaseGenerator;

public abstract class Lab1Test extends TestCaseGenerator {

    public Lab1Test() {
    }

    protected Method main;
    protected List<Integer> ints = new ArrayList<>();
    protected int last;

    @Override
    public abstract Lab1TestCase next() throws IOException;

    @Override
    public boolean concurrencySupported() {
        // Reports that this generator does not support concurrent use.
        return false;
    }
}
