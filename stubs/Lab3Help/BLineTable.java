/*
 * Stand-in for BLineTable of the lab helper library Lab3Help, which no registry serves: a bus
 * line, its number and its stops in order.
 */
package Lab3Help;

public class BLineTable {
  private final BLineStop[] stops;
  private final int lineNo;

  public BLineTable(BLineStop[] stops, int lineNo) {
    this.stops = stops;
    this.lineNo = lineNo;
  }

  public BLineStop[] getStops() { return stops; }

  public int getLineNo() { return lineNo; }
}
