/*
 * Sample program under test for lab 1 (lab1test.Lab1GenTest and lab1test.Lab1FileTest).
 * args[0] is a number and args[1] the path of a file of ascending integers; prints whether the
 * number is in the file, found by binary search.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Lab1 {
  public static void main(String[] args) throws FileNotFoundException {
    int key = Integer.parseInt(args[0]);
    List<Integer> numbers = new ArrayList<Integer>();
    try (Scanner in = new Scanner(new File(args[1]))) {
      while (in.hasNextInt()) numbers.add(in.nextInt());
    }
    int low = 0;
    int high = numbers.size() - 1;
    boolean found = false;
    while (low <= high && !found) {
      int mid = (low + high) / 2;
      if (key < numbers.get(mid)) high = mid - 1;
      else if (key > numbers.get(mid)) low = mid + 1;
      else found = true;
    }
    System.out.println(found);
  }
}
