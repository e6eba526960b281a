package lab2test;

import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Returns half of the first value, the midpoint between each pair of neighbouring values,
	 * and twice the last value of the given ascending list.
	 */
	public static List<Integer> integersBetween(List<Integer> valList) {
		List<Integer> result = new ArrayList<Integer>();
		// Empty input gives an empty list rather than failing on get(0).
		if(valList.size() == 0) return result;
		// insert half the first value
		result.add(valList.get(0) / 2);
		// insert the integer values in between the two points.
		for (int i = 0 ; i < valList.size() - 1 ; i++){
			int val1 = valList.get(i);
			int val2 = valList.get(i+1);
			assert val1 <= val2;
			// Integer division rounds down, e.g. 3 and 8 give 5; equal neighbours give the value
			// itself. Large values can overflow the sum.
			result.add((val1 + val2) / 2);
		}
		// insert twice the last value
		result.add(valList.get(valList.size() -1) * 2);
		return result;
	}
	
}
