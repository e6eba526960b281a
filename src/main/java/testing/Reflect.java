package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * <p>
 * Utility class to call Java reflection objects and redirect stdin (to provide input), stdout and stderr. This is
 * useful when calling someone else's code.
 * </p>
 *
 * <p>
 * In addition, reflection code to load the object for reflection is also provided.
 * </p>
 */
public class Reflect {

      /**
       * Calls the method m with the given parameters.
       *
       * @param obj The program object. May be null.
       * @param m   The java.lang.reflect object.
       * @param par The parameters
       * @return A CallResult.
       */
      public static CallResult call(Object obj, Method m, Object[] par) {
            // Gives the program an empty stdin, so reading input sees end of stream right away.
            return Reflect.call(obj, m, par, new ByteArrayInputStream(new byte[0]));
      }

      /**
       * Calls the method m with the given no parameters.
       *
       * @param obj The program object. May be null.
       * @param m   The java.lang.reflect object.
       * @return A CallResult.
       */
      public static CallResult call(Object obj, Method m) {
            return Reflect.call(obj,m,null, new ByteArrayInputStream(new byte[0]));
      }

      /**
       * Returns a result by reflectively calling a Java program object method and
       * redirecting stdin, stdout and stderr. No redirection is done while
       * threading is enabled.
       *
       * @param obj A program object. May be null.
       * @param m   The program method.
       * @param par A par object.
       * @param stdin stdin redirected to this stream.
       * @return A CallResult object ({@link CallResult}).
       */
       public static CallResult call(Object obj, Method m, Object[] par, InputStream stdin)
       {

        // Redirecting System.in, out and err is global to the JVM. It is only done when a single
        // thread is calling.
        if (!Threading.isEnabled()) {
          // Backup stdin, stdout, and stderr
          InputStream    old_in  = System.in;
          PrintStream    old_out = System.out;
          PrintStream    old_err = System.err;
          ByteArrayOutputStream stdout = new ByteArrayOutputStream();//             Redirect client stdout
          ByteArrayOutputStream stderr = new ByteArrayOutputStream();//             Redirect client stderr

          // Wrap streams in PrintStream
          PrintStream    new_out = new PrintStream(stdout);
          PrintStream    new_err = new PrintStream(stderr);

          // Sets stdin, stdout and stderr
          System.setIn(stdin);  // Redirect client stdin
          System.setOut(new_out); // Redirect client stdout
          System.setErr(new_err); // Redirect client stderr

          Object result;      // The client return value
          Exception actual_ex;  // An exception, if any

          // Any exception from invoke is kept in the result, including InvocationTargetException
          // wrapping a throw from the program.
          try {
            // Call the client method
            result    = m.invoke(obj,par);
            actual_ex = null;
          } catch(Exception e) {
            // There was an exception
            result    = null;
            actual_ex = e;
          } finally {
            // Flush output before resetting stdout, stderr and stdin.
            System.out.flush();
            System.err.flush();

            // In finally, so the console is restored even after an exception.
            System.setIn(old_in);   // Set stdin to defaults
            System.setOut(old_out); // Set stdout to defaults
            System.setErr(old_err); // Set stderr to defaults
          }
          return new CallResult(result, actual_ex, stdout, stderr);
        } else {
          Object result;      // The client return value
          Exception actual_ex;  // An exception, if any

          try {
            // Call the client method
            result    = m.invoke(obj,par);
            actual_ex = null;
          } catch(Exception e) {
            // There was an exception
            result    = null;
            actual_ex = e;
          }
          return new CallResult(result, actual_ex, null, null);
        }
      }

    /**
     * Same as the call with stdin, but with an empty stdin.
     */
    public static CallResult instantiate(Constructor constructor, Object[] args) throws OutputException {
        return instantiate(constructor,args,new ByteArrayInputStream(new byte[0]));
    }

    /**
     * Instantiates the given class with a constructor of a given signature.
     *
     * @param constructor The constructor to instantiate with
     * @param args The arguments used in the instantiation
     * @param stdin The stdin used in the instantiation
     * @return a CallResult holding the instance
     */
    public static CallResult instantiate(Constructor constructor, Object[] args, InputStream stdin) throws OutputException {
        if (!Threading.isEnabled()) {
            // Backup stdin, stdout, and stderr
            InputStream    old_in  = System.in;
            PrintStream    old_out = System.out;
            PrintStream    old_err = System.err;
            ByteArrayOutputStream stdout = new ByteArrayOutputStream();//             Redirect client stdout
            ByteArrayOutputStream stderr = new ByteArrayOutputStream();//             Redirect client stderr

            // Wrap streams in PrintStream
            PrintStream    new_out = new PrintStream(stdout);
            PrintStream    new_err = new PrintStream(stderr);

            // Sets stdin, stdout and stderr
            System.setIn(stdin);  // Redirect client stdin
            System.setOut(new_out); // Redirect client stdout
            System.setErr(new_err); // Redirect client stderr

            Object result;      // The client return value
            Exception actual_ex;  // An exception, if any

            try {
                // Call the constructor
                result    = constructor.newInstance(args);
                actual_ex = null;
            } catch(Exception e) {
                // There was an exception
                result    = null;

                // A NoInstanceException thrown inside the constructor becomes OutputException with
                // the captured output; other exceptions go into the CallResult. The finally block
                // still restores the streams.
                if (e instanceof InvocationTargetException && e.getCause() instanceof NoInstanceException) {
                    // NoInstanceException. Return stdout and stderr as an exception
                    throw new OutputException(stdout, stderr);
                } else {
                    // There was an exception in the constructor
                    actual_ex = e;
                }
            } finally {
                // Flush output before resetting stdout, stderr and stdin.
                System.out.flush();
                System.err.flush();

                System.setIn(old_in);   // Set stdin to defaults
                System.setOut(old_out); // Set stdout to defaults
                System.setErr(old_err); // Set stderr to defaults
            }
            return new CallResult(result, actual_ex, stdout, stderr);
        } else {
            Object result;      // The client return value
            Exception actual_ex;  // An exception, if any

            try {
                // Call the constructor
                result    = constructor.newInstance(args);
                actual_ex = null;
            } catch(Exception e) {
                // There was an exception when creating the instance
                result    = null;
                // No output was captured when threading is on, so OutputException carries nulls.
                if (e instanceof InvocationTargetException && e.getCause() instanceof NoInstanceException) {
                    // NoInstanceException. Signal it without captured output
                    throw new OutputException(null, null);
                } else {
                    // There was an exception in the actual constructor
                    actual_ex = e;
                }
            }
            return new CallResult(result, actual_ex, null, null);
        }
    }

    // Loading of program code from classes //

    /**
       The single instance, holding the working directory class loader.
     */
    private static Reflect instance = null;
    private final URLClassLoader wdClassLoader;

    /**
     * Made on first use; not synchronized, so the first call should not race with another.
     */
    public static Reflect getInstance() throws MalformedURLException {
      if (instance == null) {
        instance = new Reflect();
      }
      return instance;
    }

    private Reflect() throws MalformedURLException {
      // Classes are loaded from the directory given by user.dir, read once when the instance is
      // made.
      URI uri = (new File(System.getProperty("user.dir"))).toURI();
      this.wdClassLoader = new URLClassLoader(new URL[]{ uri.toURL()});
    }

    /**
     * Load class from the class path and returns a class object.
     */
    public static Class loadClassFromClasspath(String classname)
        throws MissingClassException {
      try {
        return Class.forName(classname);
      } catch(ClassNotFoundException e) {
        throw new MissingClassException(classname);
      }
    }

    /**
     * Load class from the working directory and returns a class object.
     */
    public Class loadClassFromWorkingDirectory(String classname) throws MissingClassException {
        try {
            // Passing true runs the class's static initializers on load.
            return Class.forName(classname,true,wdClassLoader);
        } catch(ClassNotFoundException e) {
            throw new MissingClassException(classname);
        }
    }

    /**
     * Extracts a public method; a missing one is reported as
     * a MissingMethodException.
     */
    public static Method getMethod(Class<?> c, String name, Class... par)
        throws MissingMethodException {
      Method m = null;
      try {
        m = c.getMethod(name, par);
      } catch(NoSuchMethodException e) {
        throw new MissingMethodException(c,name,par);
      }
      return m;
    }

    /**
     * Finds methods declared on c itself, non-public ones too, but not inherited ones.
     */
    public static Method getDeclaredMethod(Class<?> c, String name,
                                           Class... par)
        throws MissingMethodException {
        Method m = null;
        try {
            m = c.getDeclaredMethod(name, par);
        } catch(NoSuchMethodException e) {
            throw new MissingMethodException(c,name,par);
        }
        return m;
    }

    /**
     * Extracts a declared (possibly non-public) constructor; a missing one is
     * reported as a MissingConstructorException.
     */
    public static Constructor getConstructor(Class<?> c, Class... par)
        throws MissingConstructorException {
      Constructor co = null;
      try {
        // getDeclaredConstructor also finds non-public constructors. To call one of those,
        // setAccessible is still needed.
        co = c.getDeclaredConstructor(par);
      } catch(NoSuchMethodException e) {
        throw new MissingConstructorException(c,par);
      }
      return co;
    }

}
