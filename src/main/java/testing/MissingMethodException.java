/*
 * Reports a method that a reflective lookup could not find, for public and declared lookups alike,
 * keeping the class, method name and requested parameter types.
 */
package testing;

public class MissingMethodException extends Exception {

  private final Class cls;
  private final String methodName;
  private final Class[] params;

  public MissingMethodException(Class cls, String methodName, Class[] params) {
    super();
    this.cls = cls;
    this.methodName = methodName;
    this.params = params;
  }

  public Class getClassObject() {
    return cls;
  }

  public String getMethodName() {
    return methodName;
  }

  public Class[] getParams() {
    return params;
  }


}
