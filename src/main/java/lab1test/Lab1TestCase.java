/*
 * Represents one query. It writes the number list to a new temporary file in the working directory
 * and calls the tested main with the query value and the file's absolute path. It then checks that
 * the first token on standard output is true exactly when the list contains the value. The
 * expected answer comes from List.contains, and the file is deleted after every run, whether the
 * test passes or fails.
 */
package lab1test;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

class Lab1TestCase extends TestCase {

    private final Method main;
    private final List<Integer> ints;
    private final File file;
    /**
     * The value looked up in ints.
     */
    private int contains;

    public Lab1TestCase(long number, Method main, List<Integer> ints, int contains) throws IOException {
        super(number);
        this.main = main;
        this.ints = ints;
        this.contains = contains;
        // createTempFile creates the file on disk now, in the current directory, with the given
        // prefix and suffix.
        this.file = File.createTempFile("input_data", ".txt", new File("."));
    }

    @Override
    public String getInputDescription() {
        StringBuilder expl = new StringBuilder();
        expl.append("find ");
        expl.append(this.contains);
        expl.append(" in ");
        expl.append(this.ints);
        expl.append("\n");
        return expl.toString();
    }

    @Override
    public String getOutputDescription() {
        return this.ints.contains(this.contains) + "";
    }

    @Override
    public boolean runTest() throws ExceptionException, IOException {
        try {
            RandomAccessFile writer = new RandomAccessFile(this.file, "rw");
            StringBuilder builder = new StringBuilder();
            for (int i : this.ints) {
                builder.append(i + " ");
            }
            if (builder.length() > 0) {
                // Replaces the trailing space with a newline. An empty list leaves the file empty.
                builder.replace(builder.length() - 1, builder.length(), "\n");
            }
            writer.seek(0);
            // Truncating before writing removes any earlier contents of the file.
            writer.setLength(0);
            writer.write(builder.toString().getBytes());
            writer.close();
            // A null receiver invokes main as a static method. Its arguments are the query as a
            // decimal string and the file path.
            CallResult result = Reflect.call(null, this.main, new Object[]{new String[]{this.contains + "", this.file.getAbsolutePath()}});
            this.outputs.put("main", result);
            if (result.exception != null) {
                throw new ExceptionException(result.exception);
            } else {
                Scanner scanner = new Scanner(result.stdout.toString());
                try {
                    // nextBoolean throws InputMismatchException, a subclass of
                    // NoSuchElementException, when the token is not a boolean, and
                    // NoSuchElementException when there is no output. Both are caught below.
                    boolean contains = scanner.nextBoolean();
                    scanner.close();
                    boolean should = this.ints.contains(this.contains);
                    if (should != contains) {
                        this.expl.append("Wrong output. should be " + should + ".\n");
                        return false;
                    } else {
                        return true;
                    }
                } catch (NoSuchElementException e) {
                    this.expl.append("Invalid output: not a boolean.\n");
                    return false;
                }
            }
        } finally {
            this.file.delete();
        }
    }
}
