/*
 * Reports a class with no declared constructor matching the requested parameter types, and keeps
 * the class and those types.
 */
package testing;

public class MissingConstructorException extends Exception {

  private final Class cls;
  private final Class[] params;

  public MissingConstructorException(Class cls, Class[] params) {
    super();
    this.cls = cls;
    this.params = params;
  }

  public Class getClassObject() {
    return cls;
  }

  public Class[] getParams() {
    return params;
  }

}
