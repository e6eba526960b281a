package lab4test;

/**
 * The same pair as lab3test's, under the name the lab 4 classes use.
 */
public class Pair<A, B> extends lab3test.Pair<A, B> {
	/**
	 * Being a subclass, a lab4test.Pair can be passed wherever a lab3test.Pair is expected.
	 */
	public Pair(A fst, B snd) {
		super(fst, snd);
	}
}
