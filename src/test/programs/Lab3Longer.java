/* Wrong lab 3 program for the tests: the sample program, giving a length one more than its path's. */
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.List;

public class Lab3Longer extends Lab3 {
  public Lab3Longer(List<BStop> stops, List<BLineTable> lines) {
    super(stops, lines);
  }

  public int getPathLength() {
    // One more, so the length no longer matches the path.
    return super.getPathLength() + 1;
  }
}
