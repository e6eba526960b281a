/* Wrong lab 4 program for the tests: the sample program, giving a length one more than its path's. */
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.List;

public class Lab4Longer extends Lab4 {
  public Lab4Longer(List<BStop> stops, List<BLineTable> lines) {
    super(stops, lines);
  }

  public int getPathLength() {
    // One more, so the length no longer matches the path.
    return super.getPathLength() + 1;
  }
}
