/*
 * Orders Integers ascending, so a PQ using it pops smallest first.
 */
package lab2test;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer>{
    public int compare(Integer a, Integer b) {
        return a.compareTo(b);
    }
}
