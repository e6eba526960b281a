/*
 * Stand-in for BLineStop of the lab helper library Lab4Help, which no registry serves; the same
 * line stop as the Lab3Help stand-in's.
 */
package Lab4Help;

public class BLineStop extends Lab3Help.BLineStop {
  public BLineStop(String name, int time) { super(name, time); }
}
