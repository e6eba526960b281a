/*
 * Signals a class that could not be loaded, keeping only its name.
 */
package testing;

public class MissingClassException extends Exception {

  private final String className;

  public MissingClassException(String className) {
    super();
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

}
