/*
 * Builds a test-case generator from command-line arguments that name a class in the working
 * directory and a file of whitespace-separated integers. The constructor parses the arguments,
 * loads the class and its main(String[]), reads every integer into ints, and sets last two below
 * the first number. next then yields one query per value, from one below the first number to one
 * above the last, each against the whole list. skip advances through the same sequence without
 * building cases, and getTestAmount predicts how many queries there are.
 */
package lab1test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Scanner;

import testing.MissingClassException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.Reflect;
import testing.Util;

public class Lab1FileTest extends Lab1Test {
    /**
     * Cached number of queries; -1 means getTestAmount has not computed it yet.
     */
    private long testAmount = -1;

    static String version = "1.2";

    public Lab1FileTest(String[] args) throws NoInstanceException {
        SimpleJSAP jsap;
        try {
            jsap = new SimpleJSAP(this.getClass().getSimpleName(), "Produce a test generator given a program to test and a file with numbers.",
                    new Parameter[]{
                            new Switch("version", '\0', "version", "Shows version."),
                            new UnflaggedOption("classname", JSAP.STRING_PARSER, true,
                                    "Class of program to test."),
                            new UnflaggedOption("filename", JSAP.STRING_PARSER, true,
                                    "File with numbers."),
                    });
        } catch (JSAPException e) {
            System.out.println("Parser library failed. trace:");
            System.out.println(Util.createTrace(e));
            throw new NoInstanceException();
        }

        JSAPResult config = jsap.parse(args);
        // If the parser has already printed usage or an error, for example because an argument is
        // missing, construction stops without printing anything more.
        if (jsap.messagePrinted()) {
            throw new NoInstanceException();
        }

        if (config.getBoolean("version")) {
            System.out.println(this.getClass().getSimpleName() + " Version: " + version);
            throw new NoInstanceException();
        }

        String classname = config.getString("classname");
        String filename = config.getString("filename");

        if (classname != null) {
            // Any name containing a dot is rejected, so only simple names are passed to the
            // loader.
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

        Scanner scanner;
        try {
            scanner = new Scanner(new File(filename));
        } catch (FileNotFoundException e) {
            System.out.println("File \"" + filename + "\" not found.");
            throw new NoInstanceException();
        }
        try {
            while (scanner.hasNext()) {
                // nextInt throws InputMismatchException on a token that is not an int, and that
                // exception is not caught here. The finally block still closes the scanner.
                this.ints.add(scanner.nextInt());
            }
        } finally {
            scanner.close();
        }
        // An empty list starts at -2, so the queries are -1, 0 and 1. Otherwise the min of the
        // three equals first - 2 for values not near Integer.MIN_VALUE, so the first query is
        // first - 1.
        if (this.ints.size() == 0) {
            this.last = -2;
        } else {
            this.last = Math.min(this.ints.get(0) - 2, Math.min(this.ints.get(0) - 1, this.ints.get(0)));
        }
    }

    @Override
    public long getTestAmount() {
        // Example: the numbers 5 7 9 give 9 - 5 + 3 = 7 queries, 4 through 10. An empty file gives
        // 3.
        if (this.testAmount == -1) {
            if (this.ints.size() == 0) {
                this.testAmount = 3;
            } else {
                int first = this.ints.get(0);
                this.testAmount = this.ints.get(this.ints.size() - 1) - first + 3;
            }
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

        // Clamped at the final query, one for an empty list and else one above the last number, so
        // number never counts past the end.
        int end = this.ints.isEmpty() ? 1 : this.ints.get(this.ints.size() - 1) + 1;
        // Example: with the numbers 5 7 9, last starts at 3. skip(4) moves it to 7 and adds 4 to
        // number, while skip(100) stops at 10 and adds only 7.
        int newLast = Math.min(this.last + (int) num, end);
        this.number += newLast - this.last;
        this.last = newLast;
    }

    public Lab1TestCase next() throws IOException {
        // An empty list stops once last reaches 1, after the queries -1, 0 and 1.
        if (this.ints.isEmpty()) {
            if (this.last >= 1) {
                return null;
            } else {
                this.number++;
                this.last++;
                return new Lab1TestCase(this.number, this.main, this.ints, this.last);
            }
        } else {
            // The final query is one above the last number in the file; once last has passed it,
            // the sequence ends.
            if (this.last > this.ints.get(this.ints.size() - 1)) {
                return null;
            } else {
                this.number++;
                this.last++;
                // Every case shares the same ints list, which is never changed after the
                // constructor.
                return new Lab1TestCase(this.number, this.main, this.ints, this.last);
            }
        }
    }
}
