/*
 * Checks how TCRun assembles its command and collects output. The first test captures System.err,
 * where run reports the command it built when CMD cannot start. The second runs seq and counts the
 * lines that runAndWait gathered.
 */
package Tools.TC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/**
 * Befehl ueber CMD /C; CMD fehlt unter Linux, daher meldet run den gebauten Befehl auf System.err
 */
public class TCRunTest {

	@Test
	public void schliessendesAnfuehrungszeichenJeLaufGenauEinmal() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PrintStream alt = System.err;
		System.setErr(new PrintStream(b, true));
		TCRun r = new TCRun();
		r.addArg("dir");
		String vorher = r.toString();
		try {
			r.run();
		} finally {
			System.setErr(alt);
		}
		// The closing quote must appear exactly once, and toString must be unchanged after run, so
		// running leaves no extra arguments in the list.
		assertTrue(b.toString().contains("[CMD, /C, \", dir, \"]"));
		assertEquals(vorher, r.toString());
	}

	@Test
	public void runAndWaitLiefertDieGanzeAusgabe() {
		TCRun r = new TCRun("seq");
		r.addArg(1);
		r.addArg(20000);
		r.setOutputInConsole(false);
		assertEquals(0, r.runAndWait());
		assertEquals(20000, r.getOutput().split("\n").length);
	}
}
