/*
 * Formats a throwable and each of its causes as a text trace, cutting off long runs of one
 * repeated frame such as deep recursion.
 */
package testing;

public class Util {
	private static final int MAX_REPEATS=5;
	
	public static String createTrace(Throwable cause) {
		StringBuilder sb= new StringBuilder();
		sb.append("--- trace ------------------------------\n");
		sb.append(cause.toString()+"\n");
		for(;;) {
			// print trace
			int i=0;	// how many times this location has been found
			String s="";	/* previously used string */
			for (final StackTraceElement ch : cause.getStackTrace()) {
				final String ss= ch.toString();
				if (i==0) {
					i=1;
					s=ss;
				} else {
					if (s.equals(ss)) {
						++i;
					} else {
						i=1;
						s= ss;
					}
				}
				// Six identical frames in a row print five lines then "...", and the rest of that
				// throwable's frames are dropped before moving on to its cause.
				if (i>MAX_REPEATS) {
					sb.append("\t...\n");
					break;
				} else {
					sb.append("\tat " + ss + "\n");
				}
			}
			
			Throwable cause2= cause.getCause();
			if (cause2==null) break;
			sb.append("\nCaused by:" + cause2 + "\n");
			cause=cause2;
		}
		sb.append("----------------------------------------\n");
		return sb.toString();
	}
}
