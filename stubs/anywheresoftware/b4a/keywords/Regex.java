// Stand-in for B4A's runtime (not the original): regular expressions.
package anywheresoftware.b4a.keywords;

public class Regex {
	/** Splits text on the pattern; empty strings at the end are dropped, as Java's split does. */
	public static String[] Split(String pattern, String text) {
		return text.split(pattern);
	}
}
