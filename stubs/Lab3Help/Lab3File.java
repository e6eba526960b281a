/*
 * Stand-in for Lab3File of the lab helper library Lab3Help, which no registry serves. It reads the
 * formats that the lab 3 test cases print as "Input file data":
 *   stops, one a line: name x y
 *   lines, one a line: lineNo stopCount firstStop, then stop time for each later stop
 * A missing or malformed file throws an unchecked exception.
 */
package Lab3Help;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Lab3File {
  public List<BStop> readStops(String filename) {
    List<BStop> stops = new ArrayList<BStop>();
    for (Scanner line : lines(filename)) {
      stops.add(new BStop(line.next(), line.nextInt(), line.nextInt()));
      endOfLine(line);
    }
    return stops;
  }

  public List<BLineTable> readLines(String filename) {
    List<BLineTable> tables = new ArrayList<BLineTable>();
    for (Scanner line : lines(filename)) {
      int lineNo = line.nextInt();
      BLineStop[] stops = new BLineStop[line.nextInt()];
      if (stops.length == 0) throw new IllegalArgumentException("line " + lineNo + " has no stops");
      stops[0] = new BLineStop(line.next(), 0);
      for (int i = 1; i < stops.length; i++)
        stops[i] = new BLineStop(line.next(), line.nextInt());
      endOfLine(line);
      tables.add(new BLineTable(stops, lineNo));
    }
    return tables;
  }

  /** The non-blank lines of the file, each as a scanner of its words. */
  private static List<Scanner> lines(String filename) {
    List<Scanner> lines = new ArrayList<Scanner>();
    try (Scanner file = new Scanner(new File(filename))) {
      while (file.hasNextLine()) {
        String line = file.nextLine();
        if (!line.isBlank()) lines.add(new Scanner(line));
      }
    } catch (FileNotFoundException e) {
      throw new IllegalArgumentException("file \"" + filename + "\" not found", e);
    }
    return lines;
  }

  private static void endOfLine(Scanner line) {
    if (line.hasNext()) throw new IllegalArgumentException("unexpected \"" + line.next() + "\"");
  }
}
