package testing;

/**
 * On while several threads call program code, so that Reflect leaves the global streams alone.
 */
public class Threading {
	/**
	 * Volatile, so that a change made by one thread is seen at once by the threads calling
	 * isEnabled.
	 */
	private static volatile boolean enabled = false;

	public static void enable() { enabled = true; }

	public static void disable() { enabled = false; }

	public static boolean isEnabled() { return enabled; }
}
