/*
 * Generates test cases from a start, step and end read from the command line, for a program loaded
 * by class name from the working directory. It first queries end + 1 against an empty list. It
 * then builds the lists [start], [start, start+step], and so on, up to the last value not above
 * end. For each list it queries every value from start - 1 to one above the list's last element.
 * The fields last and lastNumber hold the current query and its upper bound. next produces the
 * cases and skip walks the same sequence without building them, so both must change the state in
 * the same way.
 */
package lab1test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import testing.MissingClassException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.Reflect;
import testing.Util;

public class Lab1GenTest extends Lab1Test {
    static String version = "1.2";

    public Lab1GenTest(String[] args) throws NoInstanceException {
        SimpleJSAP jsap;
        try {
            jsap = new SimpleJSAP(this.getClass().getSimpleName(), "Produce a test generator given a program to test.",
                    new Parameter[]{
                            new Switch("version", '\0', "version", "Shows version."),
                            new UnflaggedOption("classname", JSAP.STRING_PARSER, true,
                                    "Class of program to test."),
                            new UnflaggedOption("start", JSAP.INTEGER_PARSER, "100", false, false,
                                    "Lowest number."),
                            new UnflaggedOption("step", JSAP.INTEGER_PARSER, "2", false, false,
                                    "Stepping number."),
                            new UnflaggedOption("end", JSAP.INTEGER_PARSER, "110", false, false,
                                    "Highest number."),
                    });
        } catch (JSAPException e) {
            System.out.println("Parser library failed. trace:");
            System.out.println(Util.createTrace(e));
            throw new NoInstanceException();
        }

        JSAPResult config = jsap.parse(args);
        if (jsap.messagePrinted()) {
            throw new NoInstanceException();
        }

        if (config.getBoolean("version")) {
            System.out.println(this.getClass().getSimpleName() + " Version: " + version);
            throw new NoInstanceException();
        }

        String classname = config.getString("classname");
        int start = config.getInt("start");
        int step = config.getInt("step");
        int end = config.getInt("end");
        // start - 2 and end + 1 wrap around near Integer.MIN_VALUE and Integer.MAX_VALUE. These
        // checks reject bounds whose extreme queries could not be represented as an int.
        if (start >= end)
            throw new IllegalArgumentException("start >= end");
        if (start - 2 >= start)
            throw new IllegalArgumentException("start too small");
        if (end + 1 <= end)
            throw new IllegalArgumentException("end too big");
        if (step < 1)
            throw new IllegalArgumentException("step must be >= 1");
        // Because last is below lastNumber and the list is empty, the first next call takes the
        // single empty-list query.
        this.last = start - 2;
        this.lastNumber = end;
        this.start = start;
        this.step = step;
        this.end = end;
        if (classname != null) {
            if (classname.indexOf('.') != -1) {
                System.out.println(classname + " is not a valid class name.");
                throw new NoInstanceException();
            }
        }

        Class cls = null;
        try {
            cls = Reflect.getInstance().loadClassFromWorkingDirectory(classname);
        } catch (MissingClassException e) {
            System.out.println("Class named \"" + classname + "\" not found.");
            throw new NoInstanceException();
        } catch (MalformedURLException e) {
            System.out.println("Failed to create URL of current working directory.");
            throw new NoInstanceException();
        }

        try {
            this.main = Reflect.getMethod(cls, "main", String[].class);
        } catch (MissingMethodException e) {
            System.out.println("Method \"main(String[])\" not found.");
            throw new NoInstanceException();
        }
    }

    private final int start;
    private final int step;
    private final int end;
    /**
     * The highest value queried for the current list: its last element, or end before the first
     * list is built.
     */
    private int lastNumber;

    /**
     * -1 until getTestAmount computes it.
     */
    private long testAmount = -1;

    @Override
    public long getTestAmount() {
        if (this.testAmount == -1) {
            // rows is one less than the number of lists. A list of k elements has (k-1)*step + 3
            // queries. Adding the one empty-list query gives 4 + 3*rows + step*rows*(rows+1)/2.
            // The defaults 100, 2 and 110 give rows 5 and 4 + 15 + 30 = 49.
            long rows = (this.end - this.start) / this.step;
            assert (rows >= 1);
            this.testAmount = (4 + rows * 3 + this.step * (rows * (rows + 1) / 2));
        }
        return this.testAmount;
    }

    @Override
    public void skip(long num) {
        if (num < 0) {
            throw new IllegalArgumentException("must be >=0");
        }
        if (num == 0) {
            return;
        }
        // Each pass copies one branch of next and uses up one or more queries, until num reaches
        // zero or the next element would pass end.
        while (num > 0) {
            if (this.last > this.lastNumber) {
                int elem = this.ints.size() == 0 ? this.start : this.ints.get(this.ints.size() - 1) + this.step;
                if (elem > this.end) {
                    break;
                }
                this.ints = new ArrayList<>(this.ints);
                this.ints.add(elem);
                this.lastNumber = elem;
                this.last = this.start - 1;
                num--;
                this.number++;
            } else {
                if (this.ints.size() == 0) {
                    num--;
                    this.number++;
                    // Setting last to end + 1, above lastNumber, makes the next pass build the
                    // first list.
                    this.last = this.end + 1;
                } else {
                    // The queries left for this list run from last + 1 to lastNumber + 1, so up to
                    // lastNumber + 1 - last are taken at once. Example: for the list [100, 102]
                    // with last at 99, 4 queries remain.
                    int min = Math.min(this.lastNumber + 1 - this.last, (int) num);
                    num -= min;
                    this.number += min;
                    this.last += min;
                }
            }
        }
    }

    public Lab1TestCase next() throws IOException {
        // Inside a list, move to the next query. An empty list has only one query, end + 1.
        if (this.last <= this.lastNumber) {
            if (this.ints.size() == 0) {
                this.last = this.end + 1;
            } else {
                this.last++;
            }
            this.number++;
            return new Lab1TestCase(this.number, this.main, this.ints, this.last);
        } else {
            // The current list is finished: grow it by one step, or end the sequence once the new
            // element would exceed end.
            int elem = this.ints.size() == 0 ? this.start : this.ints.get(this.ints.size() - 1) + this.step;
            if (elem > this.end) {
                return null;
            }
            // A new list is built instead of appending, because cases already returned keep a
            // reference to the old list and must still see it unchanged.
            this.ints = new ArrayList<>(this.ints);
            this.ints.add(elem);
            this.lastNumber = elem;
            // The new list's first query is start - 1 and is returned here, so later calls go on
            // from start.
            this.last = this.start - 1;
            this.number++;
            return new Lab1TestCase(this.number, this.main, this.ints, this.last);
        }
    }
}
