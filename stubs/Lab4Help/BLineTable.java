/*
 * Stand-in for BLineTable of the lab helper library Lab4Help, which no registry serves; the same
 * line as the Lab3Help stand-in's, holding Lab4Help stops.
 */
package Lab4Help;

public class BLineTable extends Lab3Help.BLineTable {
  public BLineTable(BLineStop[] stops, int lineNo) { super(stops, lineNo); }

  @Override
  public BLineStop[] getStops() { return (BLineStop[]) super.getStops(); }
}
