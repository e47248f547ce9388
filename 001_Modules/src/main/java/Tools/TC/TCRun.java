/*
 * Starts an external program: the command and the collected arguments go to a ProcessBuilder, and
 * runAndWait also collects stdout and stderr and waits for the exit code. Problems such as a
 * missing executable, a null file argument or a failed start are recorded in the TCValidCheck, and
 * once it holds an error run starts nothing. The static helpers open a file through CMD or a
 * folder through explorer.exe.
 */
package Tools.TC;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

@Deprecated
public final class TCRun {

	private final String command;
	private final ArrayList<String> argList = new ArrayList<String>();

	private static final String quoteChar = "\"";

	/**
	 * Collects errors from construction, addArg, starting and stream reading, and getValidCheck
	 * exposes it.
	 */
	private final TCValidCheck err = new TCValidCheck();

	/**
	 * Null until runAndWait has started a process, so getOutput and getErrorOutput return null
	 * before that.
	 */
	private StringBuilder output = null;
	private StringBuilder errorOutput = null;

	private boolean outputInConsole = true;
	private boolean useCommandLine = false;

	/**
	 * Runs the arguments through "CMD /C", opened with a quote.
	 */
	public TCRun() {
		useCommandLine = true;
		this.command = "CMD";
		// "/C" and the opening quote come first, so every later addArg lands inside the quote that
		// run closes.
		addArg("/C");
		addArg(quoteChar);
		useCommandLine = true;
	}

	public TCRun(String command) {
		this.command = command;
	}

	public TCRun(File cmd) {
		this.command = cmd.getAbsolutePath();
		if (!cmd.isFile()) {
			this.err.addError("Datei nicht gefunden: "+cmd);
		}
	}

	public void addArg(File f) {
		if (f == null) {
			this.err.addError("als Argument uebergebenes File ist null");
			return;
		}
		addArg(f.getAbsolutePath(), true);
	}
	public void addArg(String s, boolean quote) {
		// Null or empty strings are dropped; quote wraps the value in double quotes, as
		// addArg(File) does for paths.
		if (TCString.isEmpty(s))return;
		if (quote) s = quoteChar + s + quoteChar;
		this.argList.add(s);
	}
	public void addArg(int i) {
		addArg(String.valueOf(i), false);
	}
	public void addArg(String s) {
		addArg(s, false);
	}

	public Process run() {
		if (err.isInvalid()) return null;
		ArrayList<String> argListForProcessBuilder = new ArrayList<String>();
		argListForProcessBuilder.add(command);
		// The arguments are joined with single spaces and later split again at every space, so an
		// argument that contains spaces reaches ProcessBuilder as several tokens, with its quotes
		// kept.
		String argString = TCList.listToString(argList, " ", true);
		// The closing quote goes only into this start, not into argList, so repeated runs do not
		// add more.
		if (useCommandLine) argString = argString + " " + quoteChar;
		if (argString != null) addToCommandList(argListForProcessBuilder, argString);

		ProcessBuilder pb = new ProcessBuilder(argListForProcessBuilder);
		try {
			return pb.start();
		}
		catch (Exception e) {
			System.err.println("Process-Builder-Exception; "+e.getMessage()+"\n" + pb.command());
			err.addError(e.toString());
		}
		return null;
	}
	public int runAndWait() {
		final Process proc = run();
		if (proc == null) {
			return -1;
		}
		this.output = new StringBuilder();
		this.errorOutput = new StringBuilder();
		// Both streams are drained on their own threads while waiting, so the process does not
		// stall on a full pipe buffer.
		Runnable rOutput = new Runnable() {
			@Override
			public void run() {
				try {
					InputStreamReader isr = new InputStreamReader(proc.getInputStream());
					BufferedReader br = new BufferedReader(isr);
					String line=null;
					while ((line=br.readLine()) != null) {
						if (outputInConsole) System.out.println(line);
						output.append(line+"\n");
					}
				} catch (IOException ioe) {
					System.err.println(ioe);
					err.addError(ioe.toString());
				}
			}
		};
		Runnable rError = new Runnable() {
			@Override
			public void run() {
				try {
					InputStreamReader isr = new InputStreamReader(proc.getErrorStream());
					BufferedReader br = new BufferedReader(isr);
					String line=null;
					while ((line=br.readLine()) != null) {
						if (outputInConsole) System.err.println(line);
						errorOutput.append(line+"\n");
					}
				} catch (IOException ioe) {
					System.err.println(ioe);
					err.addError(ioe.toString());
				}
			}
		};
		Thread tOutput = new Thread(rOutput);
		tOutput.start();
		Thread tError = new Thread(rError);
		tError.start();
		try {
			// waitFor does not wait for the reader threads, so they are joined before the output is
			// handed out.
			int exitCode = proc.waitFor();
			tOutput.join();
			tError.join();
			return exitCode;
		} catch (InterruptedException e) {
			err.addError(e.toString());
			if (proc != null) proc.destroy();
			return -1;
		}
	}

	private static void addToCommandList(ArrayList<String> list, String args) {
		if (args == null || list == null)return;
		String[] ss = args.split(" ");
		for (String part : ss) {
			list.add(part);
		}
	}

	public void setOutputInConsole(boolean b) {
		this.outputInConsole = b;
	}
	public String getOutput(){
		if (this.output == null) return null;
		else return this.output.toString();
	}
	public String getErrorOutput(){
		if (this.errorOutput == null) return null;
		else return this.errorOutput.toString();
	}

	public TCValidCheck getValidCheck(){
		return this.err;
	}

	@Override
	public String toString() {
		return "\"" + command + "\"" + " " + TCList.listToString(argList, " ", false);
	}

	public String print(){
		String s = "TCUrl-Command:\n" + command + "\nArgumente:\n" + TCList.listToString(argList, "\n", true) + "\nBefehl:\n" + toString();
		System.out.println(s);
		return s;
	}

	public static boolean openFile(File f) {
		// CMD /C receives the quoted absolute path and opens it by its file association; true
		// means only that the file existed, not that the start worked.
		if (!f.isFile()) {
			System.err.println("Datei nicht gefunden: "+f);
			return false;
		}
		TCRun r = new TCRun();
		r.addArg(f);
		r.run();
		return true;
	}

	public static boolean openFolder(File f) {
		// Shows an info dialog when the folder is missing, and returns true only when explorer.exe
		// was started.
		if (f==null || !f.isDirectory()) {
			TCMsg.info("Ordner oeffnen","Ordner nicht gefunden:\n"+f);
			return false;
		}
		TCRun r = new TCRun("explorer.exe");
		r.addArg(f.getAbsoluteFile());
		Process p = r.run();
		if (p != null)return true;
		else return false;
	}

}
