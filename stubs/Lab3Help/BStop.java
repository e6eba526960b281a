/*
 * Stand-in for BStop of the lab helper library Lab3Help, which no registry serves: a named bus
 * stop at a position.
 */
package Lab3Help;

public class BStop {
  private final String name;
  private final int x;
  private final int y;

  public BStop(String name, int x, int y) {
    this.name = name;
    this.x = x;
    this.y = y;
  }

  public String getName() { return name; }

  public int getX() { return x; }

  public int getY() { return y; }
}
