/*
 * Stand-in for Lab4File of the lab helper library Lab4Help, which no registry serves. It reads the
 * same file formats as the Lab3Help stand-in's Lab3File, and gives Lab4Help objects.
 */
package Lab4Help;

import Lab3Help.Lab3File;

import java.util.ArrayList;
import java.util.List;

public class Lab4File {
  public List<BStop> readStops(String filename) {
    List<BStop> stops = new ArrayList<BStop>();
    for (Lab3Help.BStop stop : new Lab3File().readStops(filename))
      stops.add(new BStop(stop.getName(), stop.getX(), stop.getY()));
    return stops;
  }

  public List<BLineTable> readLines(String filename) {
    List<BLineTable> tables = new ArrayList<BLineTable>();
    for (Lab3Help.BLineTable table : new Lab3File().readLines(filename)) {
      Lab3Help.BLineStop[] from = table.getStops();
      BLineStop[] stops = new BLineStop[from.length];
      for (int i = 0; i < from.length; i++)
        stops[i] = new BLineStop(from[i].getName(), from[i].getTime());
      tables.add(new BLineTable(stops, table.getLineNo()));
    }
    return tables;
  }
}
