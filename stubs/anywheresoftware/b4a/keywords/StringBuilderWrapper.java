// Stand-in for B4A's runtime (not the original): B4A's StringBuilder.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
	private StringBuilder sb;

	public void Initialize() {
		sb = new StringBuilder();
	}

	public StringBuilderWrapper Append(String s) {
		sb.append(s);
		return this;
	}

	public String ToString() {
		return sb.toString();
	}
}
