/*
 * Stand-in for BStop of the lab helper library Lab4Help, which no registry serves; the same stop
 * as the Lab3Help stand-in's.
 */
package Lab4Help;

public class BStop extends Lab3Help.BStop {
  public BStop(String name, int x, int y) { super(name, x, y); }
}
