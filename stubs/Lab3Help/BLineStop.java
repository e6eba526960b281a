/*
 * Stand-in for BLineStop of the lab helper library Lab3Help, which no registry serves: a stop on
 * a bus line and the time to reach it from the stop before it.
 */
package Lab3Help;

public class BLineStop {
  private final String name;
  private final int time;

  public BLineStop(String name, int time) {
    this.name = name;
    this.time = time;
  }

  public String getName() { return name; }

  public int getTime() { return time; }
}
