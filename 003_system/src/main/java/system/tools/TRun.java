/*
 * Builds and starts an external process from a command and a list of arguments, and can collect
 * its output. Arguments are gathered in argList, optionally wrapped in a quote character chosen
 * per operating system. run joins them into one string, splits that string at spaces and passes
 * the command plus the parts to ProcessBuilder. Problems found while building, such as a missing
 * executable file or a null path argument, go into status and make run refuse to start. runAndWait
 * drains stdout and stderr on two threads into the output buffers and the onOutput/onErrorOutput
 * hooks; openFile and openFolder are static shortcuts built on this.
 */
package system.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.commons.lang3.SystemUtils;

import system.status.Status;

public class TRun {
	//************************************************************************
	// Variables
	private Process process;
	/**
	 * command becomes the first ProcessBuilder entry; argList holds the already quoted arguments
	 * in the order they were added.
	 */
	private final String command;
	private final ArrayList<String> argList= new ArrayList<>();
	private String quoteChar;
	/**
	 * Computed once by getQuoteChar and shared by all instances; quoteChar overrides it for a
	 * single instance.
	 */
	private static String defaultQuoteChar;

	private final Status status= new Status();
	/**
	 * These stay null until runAndWait runs, so getOutput and getErrorOutput return null before
	 * that.
	 */
	private StringBuilder output= null;
	private StringBuilder errorOutput= null;
	/**
	 * When true, every line read from the process is also echoed to System.out or System.err.
	 */
	private boolean outputInConsole= true;
	private boolean useCommandLine= false;

	//************************************************************************
	public TRun() {
		// Runs through the command interpreter: the first argument opens a double quote after /C,
		// and run appends the closing quote, so all arguments added in between sit inside that
		// quote.
		useCommandLine= true;
		command= "CMD";
		addArg("/C \"");
		useCommandLine= true;
	}
	//************************************************************************
	public TRun(String command) {
		this.command= command;
	}
	//************************************************************************
	public TRun(Path cmd) {
		if (cmd == null) {
			this.command= null;
			return;
		}

		// A missing file is recorded as an error but the command is kept, so run later returns
		// null instead of starting anything.
		this.command= cmd.toAbsolutePath().toString();
		if (Files.isRegularFile(cmd) == false)
			status.addError("Datei nicht gefunden: " + cmd);
	}

	//************************************************************************
	public void addArg(File f) {
		if (f != null)
			addArg(f.toPath());
	}
	//************************************************************************
	public void addArg(Path path) {
		if (path == null) {
			// A null Path is recorded as an error that blocks run, whereas a null File is ignored
			// without an error.
			status.addError("als Argument uebergebenes File ist null");
			return;
		}

		String pathString= path.toAbsolutePath().toString();
		addArg(pathString, true);
	}
	//************************************************************************
	public void addArg(String s, boolean quote) {
		// Empty strings are dropped, so they never turn into an argument.
		if (TString.isEmpty(s)) return;

		// The quote character is read when the argument is added, so setQuoteChar only affects
		// arguments added after it.
		if (quote)
			s= getQuoteChar() + s + getQuoteChar();
		argList.add(s);
	}
	//************************************************************************
	public void addArg(int i) {
		addArg(String.valueOf(i), false);
	}
	/**
	 * @param s String arguments without quotes
	 */
	//************************************************************************
	public void addArg(String s) {
		addArg(s, false);
	}

	//************************************************************************
	public Process run() {
		// Any error recorded by a constructor or an addArg call prevents the start.
		if (status.hasErrors())
			return null;

		ArrayList<String> argListForProcessBuilder= new ArrayList<>();
		argListForProcessBuilder.add(command);

		// Closes the double quote that the no-argument constructor opened after /C.
		if (useCommandLine)
			addArg("\"");
		// All arguments are joined into one string and then split again at each single space, so
		// every space-separated piece becomes its own ProcessBuilder entry.
		String argString= TList.listToString(argList, " ", true);
		if (argString != null)
			addToCommandList(argListForProcessBuilder, argString);

		ProcessBuilder pb = new ProcessBuilder(argListForProcessBuilder);
		try {
			// A failed start, for example an unknown executable, is printed together with the full
			// command, recorded in status and reported as null.
			process= pb.start();
		}
		catch (Exception e) {
			System.err.println("Process-Builder-Exception; " + e.getMessage() + "\n" + pb.command());
			status.addError(e.toString());
			return null;
		}
		return process;
	}

	//************************************************************************
	/**
	* Start the process and wait for it. The outputs are passed to onOutput() and onErrorOutput().
	* Both output streams are read in separate threads.
	* <p>
	* @return the exit code of the started application.<br>
	* returns -1 if running the application failed.
	*/
	public int runAndWait() {
		final Process proc= run();
		if (proc == null)
			return -1;

		// Fresh buffers for each call, so output from an earlier run is discarded.
		output= new StringBuilder();
		errorOutput= new StringBuilder();

		Runnable rOutput = new Runnable() {
			@Override
			public void run() {
				try {
					InputStreamReader isr = new InputStreamReader(proc.getInputStream());
					BufferedReader br = new BufferedReader(isr);

					String line= null;
					while ((line= br.readLine()) != null) {
						// This loop runs on the reader thread, so onOutput overrides are called
						// off the caller's thread.
						if (outputInConsole)
							System.out.println(line);
						output.append(line + "\n");
						onOutput(line);
					}
				}
				catch (IOException ioe) {
					System.err.println(ioe);
					status.addError(ioe.toString());
				}
			}
		};
		Runnable rError = new Runnable() {
			@Override
			public void run() {
				try {
					InputStreamReader isr = new InputStreamReader(proc.getErrorStream());
					BufferedReader br = new BufferedReader(isr);

					String line= null;
					while ((line= br.readLine()) != null) {
						// Runs on the second reader thread, so onErrorOutput is called
						// concurrently with onOutput.
						if (outputInConsole)
							System.err.println(line);
						errorOutput.append(line + "\n");
						onErrorOutput(line);
					}
				}
				catch (IOException ioe) {
					System.err.println(ioe);
					status.addError(ioe.toString());
				}
			}
		};

		// Both streams are drained in parallel so the child process cannot block on a full pipe
		// buffer. The reader threads are joined after waitFor returns, so the output is complete.
		Thread tOutput= new Thread(rOutput);
		tOutput.start();
		Thread tError= new Thread(rError);
		tError.start();

		try {
			int exitCode= proc.waitFor();
			tOutput.join();
			tError.join();
			return exitCode;
		}
		catch (InterruptedException e) {
			// On interruption the child process is destroyed and -1 is returned, the same value as
			// a failed start; status holds the reason.
			status.addError(e.toString());
			if (proc != null)
				proc.destroy();
			return -1;
		}
	}

	//************************************************************************
	/**
	* Override this method to receive each line of the standard output of the started application.
	* @param line is a line of output from the application
	*/
	protected void onOutput(String line) {}
	//************************************************************************
	/**
	* Override this method to receive each line of the error output of the started application.<br>
	* See also {@link #onOutput(String)}.
	*/
	protected void onErrorOutput(String line) {}
	//************************************************************************
	//************************************************************************
	/**
	* handles the parts of an argument string. All parts will be put into the list separately.
	*/
	private static void addToCommandList(ArrayList<String> list, String args) {
		if (args == null || list == null)
			return;

		// Each piece between single spaces becomes one entry, and two consecutive spaces produce
		// an empty entry.
		for (String part: args.split(" "))
			list.add(part);
	}

	//************************************************************************
	public void setOutputInConsole(boolean outputInConsole) {
		this.outputInConsole= outputInConsole;
	}

	//************************************************************************
	public String getOutput() {
		if (output == null)
			return null;
		else
			return output.toString();
	}
	//************************************************************************
	public String getErrorOutput() {
		if (errorOutput == null)
			return null;
		else
			return errorOutput.toString();
	}
	//************************************************************************
	public Status getStatus() {
		return status;
	}

	//************************************************************************
/**
	* try to stop process immediatly
	* @return true if process has stopped
	*/
	public boolean stopProcess() {
		if (process == null)
			return false;
		// Returns false both when nothing was started and when the process has already ended.
		if (process.isAlive() == false)
			return false;

		// destroy only requests termination, so the check right after it can still find the
		// process alive and return false.
		process.destroy();

		if (process.isAlive() == false)
			return true;
		else
			return false;
	}

	//************************************************************************
	/**
	* command followed by the arguments; the command is quoted unless the command line is used.
	*/
	@Override
	public String toString() {
		StringBuilder b= new StringBuilder();

		// In command-line mode the CMD command is left unquoted.
		if (useCommandLine == false)
			b.append(getQuoteChar());
		b.append(command);
		if (useCommandLine == false)
			b.append(getQuoteChar());

		b.append(" ");
		b.append(TList.listToString(argList, " ", false));
		return b.toString();
	}

	//************************************************************************
	public String print() {
		// Lists the raw command, each argument on its own line, and the combined toString form;
		// the text is printed and also returned.
		String s= "TRun-Command:\n" + command
				+ "\nArgumente:\n" + TList.listToString(argList,  "\n", true)
				+ "\nBefehl:\n" + toString();
		System.out.println(s);
		return s;
	}

	//************************************************************************
	//************************************************************************
	public static boolean openFile(Path path) {
		// Only regular files qualify; directories are handled by openFolder.
		if (path == null || Files.isRegularFile(path) == false) {
			System.err.println("Datei nicht gefunden: " + path);
			return false;
		}

		// Uses the command-line constructor, so the quoted path is handed to the shell to open.
		TRun r= new TRun();
		r.addArg(path);
		r.run();
		return true;
	}

	//************************************************************************
	public static boolean openFolder(Path path) {
		if (path == null || Files.isDirectory(path) == false) {
			System.err.println("Ordner nicht gefunden:\n" + path);
			return false;
		}

		TRun r= new TRun("explorer.exe");
		// The folder path is added without quotes.
		r.addArg(path.toAbsolutePath().toString());
		Process p= r.run();

		// True only if ProcessBuilder started explorer.exe.
		if (p != null)
			return true;
		else
			return false;
	}

	//************************************************************************
	/**
	* lazy initialization
	*/
	private String getQuoteChar() {
		if (quoteChar == null) {
			if (defaultQuoteChar == null) {
				// Double quotes on Windows, single quotes on any other system.
				if (SystemUtils.IS_OS_WINDOWS)
					defaultQuoteChar= "\"";
				else
					defaultQuoteChar= "'";
			}

			// Stored in quoteChar so later calls skip the lookup; after setQuoteChar(null) the
			// next call falls back to the shared default.
			quoteChar= defaultQuoteChar;
		}
		return quoteChar;
	}

	//************************************************************************
	public void setQuoteChar(String quoteChar) {
		this.quoteChar= quoteChar;
	}
	//************************************************************************
}
