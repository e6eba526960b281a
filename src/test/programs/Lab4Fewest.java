/* Wrong lab 4 program for the tests: the wrong lab 3 program Lab3Fewest, given Lab4Help data. */
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.List;

public class Lab4Fewest extends Lab3Fewest {
  /**
   * This compiles only while the Lab4Help stop and line types are subtypes of the Lab3Help ones.
   */
  public Lab4Fewest(List<BStop> stops, List<BLineTable> lines) {
    super(stops, lines);
  }
}
