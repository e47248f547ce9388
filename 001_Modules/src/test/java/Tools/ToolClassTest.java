/*
 * Checks the map URLs built from three places: the first place becomes the start, and the other
 * two are joined with "+to:" into one destination parameter.
 */
package Tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolClassTest {

	@Test
	public void dreiOrteErgebenZweiGetrennteZiele() {
		String[] orte = { "Berlin", "Hamburg", "Köln" };
		assertEquals("http://maps.example?saddr=Berlin&daddr=Hamburg+to:Köln", ToolClass.getGoogleMapURLDirection(orte));
		assertEquals("http://maps.example?start=Berlin&dest=Hamburg+to:Köln", ToolClass.getLinearDistanceMap(orte, null));
	}
}
