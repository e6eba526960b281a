/*
 * Orders Integers descending, so a PQ using it pops largest first.
 */
package lab2test;

import java.util.Comparator;

public class ReverseIntegerComparator implements Comparator<Integer> {

    public int compare(Integer a, Integer b) {
        return b.compareTo(a);
    }
}
