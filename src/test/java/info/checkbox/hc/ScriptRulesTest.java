/*
 * Unit tests of modscript's interpreter that run without AppTest's threads. Each test resets the
 * process globals, loads a script of tab-indented lines, runs one function and reads back the
 * message text and the action map. The tests cover block nesting by tabs, which starts count as
 * blocks, comments and empty lines, action keys, and value comparisons.
 */
package info.checkbox.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The rules of modscript's interpreter that the adventure dialog rests on. */
public class ScriptRulesTest {
	@Before
	public void reset() throws Exception {
		modscript._process_globals();
	}

	/**
	 * Returns the message followed by " | key=value" for each action in map order; start is a line
	 * index or a header string.
	 */
	static String run(Object start, String... lines) throws Exception {
		modscript._init(null, String.join("\n", lines));
		modscript._dofunction(null, start);
		StringBuilder s = new StringBuilder(modscript._s_msg);
		for (int i = 0; i < modscript._map_aktionen.getSize(); i++)
			s.append(" | ").append(modscript._map_aktionen.GetKeyAt(i)).append('=').append(modscript._map_aktionen.GetValueAt(i));
		return s.toString();
	}

	@Test
	public void blocksAreTheDeeperLinesAndEndAtALineThatIsNot() throws Exception {
		assertEquals(2, modscript._gettabcount(null, "\t\t-x"));
		// A line of tabs only counts as 0, so it ends a block, as the third run below shows.
		assertEquals(0, modscript._gettabcount(null, "\t\t"));
		assertEquals("eins | 2=tief", run(0, "-a:", "\t*eins", "\t-tief", "\t\t*zwei", "-b:", "\t*drei"));
		assertEquals("zwei", run(2, "-a:", "\t*eins", "\t-tief", "\t\t*zwei", "\t*drei"));
		assertEquals("eins", run(0, "-a:", "\t*eins", "\t\t", "\t*zwei"));
	}

	@Test
	public void headersNumbersAndUnknownNamesStartBlocks() throws Exception {
		// An unknown header runs nothing and leaves the message empty.
		assertEquals("", run("-c:", "-a:", "\t*eins"));
		assertEquals("drei", run("-b:", "-a:", "\t*eins", "-b:", "\t*drei"));
		assertEquals("eins", run("1", "-a:", "\t-x", "\t\t*eins"));
		assertEquals("zwei", run(0, "-a:", "\t*eins/zwei"));
	}

	@Test
	public void commentsAndEmptyLinesLetTheBlockGoOn() throws Exception {
		assertEquals(1, modscript._dosingleline(null, "' *kein Text", 1));
		assertEquals(1, modscript._dosingleline(null, "", 1));
		assertEquals("zwei | -b:=weiter", run(0, "-a:", "\t' *eins", "\t*zwei", "\t-weiter/-b:"));
	}

	@Test
	public void actionsAreKeyedByGroupOrLineAndGroupsReplaceEarlierText() throws Exception {
		assertEquals(" | g=zwei | 3=drei", run(0, "-a:", "\t-eins/g", "\t-zwei/g", "\t-drei"));
		assertEquals("x", run(0, "-a:", "\t-eins/g", "\tclear", "\t*x"));
	}

	@Test
	public void valuesAndComparisons() throws Exception {
		assertTrue(modscript._compare(null, "Gold", "is", "gold"));
		assertTrue(modscript._compare(null, "2.9", "=", "2"));
		assertTrue(modscript._compare(null, "2", "<=", "2"));
		assertFalse(modscript._compare(null, "1", ">=", "2"));
		assertFalse(modscript._compare(null, "1", "<", "2"));
		// After setval stores 3.7 and numberadd adds 2, n holds 5, so the if jumps to block b and
		// prints "ja".
		assertEquals("ja", run(0, "-a:", "\tsetval/$map_n/3.7", "\tnumberadd/n/2", "\tif/$map_n/=/5/b", "\t*nein",
				"-b:", "\t*ja"));
		assertEquals(5, modscript._map_vars.Get("n"));
		assertEquals("text", modscript._getvalue(null, "text"));
		assertEquals("", modscript._getvalue(null, "$abc_x"));
	}
}
