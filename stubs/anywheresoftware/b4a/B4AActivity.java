// Stand-in for B4A's runtime (not the original): marks the activities of a B4A program.
package anywheresoftware.b4a;

public interface B4AActivity {
}
