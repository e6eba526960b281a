/*
 * Sample program under test for lab 4 (lab4test.Lab4GenTest and lab4test.Lab4FileTest), built on
 * Lab4Help: the lab 3 sample program, given the Lab4Help stops and lines.
 */
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.List;

public class Lab4 extends Lab3 {
  public Lab4(List<BStop> stops, List<BLineTable> lines) {
    super(stops, lines);
  }
}
