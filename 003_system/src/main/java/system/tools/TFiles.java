package system.tools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FilenameUtils;

import system.status.Status;
import system.status.StatusItem;

public class TFiles {

	/**
	 * Unknown or empty names fall back to the platform default charset instead of throwing.
	 */
	@Deprecated
	public static Charset getCharsetByName(String charsetString) {
		Charset charset = null;
		if(TString.isSet(charsetString)) {
			try {
				charset = Charset.forName(charsetString);
			} catch (Exception e) {
				System.err.println("illegal charset: "+charsetString);
			}
		}
		if(charset == null)
			charset = Charset.defaultCharset();
		return charset;
	}	

	/**
	 * @return if(path == null) then null
	 */
	public static String getFileExtension(String path) {
		// Both null and empty input give null, not just null as the javadoc says.
		if(TString.isEmpty(path))
			return null;
		return getFileExtension(Paths.get(path));
	}

	/**
	 * @return e.g. for /home/fq.csv it would be "csv".<br>
	 * if(path == null) then null
	 */
	public static String getFileExtension(Path path) {
		if(path == null)
			return null;
		// Returns an empty string for names without a dot, e.g. "README" gives "".
		return FilenameUtils.getExtension(path.getFileName().toString());
	}

	/**
	 * @return e.g. for /home/fq.csv it would be "fq".<br>
	 * if(path == null) then null
	 */
	public static String getFileBaseName(Path path) {
		if(path == null)
			return null;
		return FilenameUtils.getBaseName(path.getFileName().toString());
	}

	/**
	 * Saves given String content to a File
	 * 
	 * @param path
	 * @param string
	 * @param charset null = UTF-8
	 * @param overwriteIfExists
	 * @param st 
	 * @return
	 */
	public static Path saveStringToFile(Path path, String string, Charset charset, boolean overwriteIfExists, Status st) {
		if(st == null)
			st = new Status();
		if(string == null || path == null) {
			st.addError("error on writing string to file; input is null");
			return null;
		}
		if(charset == null)
			charset = StandardCharsets.UTF_8;
		try {
			// Truncates or creates the file; without overwriteIfExists an existing file gives an error.
			if(overwriteIfExists)
				return Files.write(path, string.getBytes(charset));
			else
				return Files.write(path, string.getBytes(charset), StandardOpenOption.CREATE_NEW);
		} catch (IOException e) {
			st.addError(new StatusItem("error on writing string to file", null, path, e));
			return null;
		}
	}

	/**
	 * Removes invalid file name characters from given String
	 * 
	 * @param fileName Input string which shall be converted. E.g. "hallo:hallo?"
	 * @return Converted input string. e.g. "hallo_hallo_"
	 */
	public static String removeIllegalCharacters(String fileName) {
		if(TString.isEmpty(fileName))
			return null;
		// Sorted below because binarySearch needs ascending order; the list is written unordered.
		int[] illegalChars = new int[] {Short.valueOf("34"),Short.valueOf("60"),Short.valueOf("62"),Short.valueOf("124"),Short.valueOf("0"),Short.valueOf("1"),Short.valueOf("2"),Short.valueOf("3"),Short.valueOf("4"),Short.valueOf("5"),Short.valueOf("6"),Short.valueOf("7"),Short.valueOf("8"),Short.valueOf("9"),Short.valueOf("10"),Short.valueOf("11"),Short.valueOf("12"),Short.valueOf("13"),Short.valueOf("14"),Short.valueOf("15"),Short.valueOf("16"),Short.valueOf("17"),Short.valueOf("18"),Short.valueOf("19"),Short.valueOf("20"),Short.valueOf("21"),Short.valueOf("22"),Short.valueOf("23"),Short.valueOf("24"),Short.valueOf("25"),Short.valueOf("26"),Short.valueOf("27"),Short.valueOf("28"),Short.valueOf("29"),Short.valueOf("30"),Short.valueOf("31"),Short.valueOf("58"),Short.valueOf("42"),Short.valueOf("63"),Short.valueOf("92"),Short.valueOf("47")};
		Arrays.sort(illegalChars);
		StringBuilder cleanName = new StringBuilder();
		int c;
		for (int i = 0; i < fileName.length(); i++) {
			c = (int)fileName.charAt(i);
			// A negative binarySearch result means the character is not in the set, so it is kept.
			if (Arrays.binarySearch(illegalChars, c) < 0) {
				cleanName.append((char)c);
			} else {
				cleanName.append("_");
			}
		}
		// Return a string without any illegal charactrs
		return cleanName.toString();
	}
	/**
	 * Read text file
	 * @param path
	 * @param charset - default if null
	 * @param st
	 * @return text
	 */
	public static String readTextFile(Path path, Charset charset, Status st) {
		if(path == null) {
			st.addError(new StatusItem("TfRtf0","path is null",null,null));
			return null;
		}
		// Also fails for directories, not only for missing paths.
		if(Files.isRegularFile(path) == false) {
			st.addError(new StatusItem("TfRtf1", "file does not exist", path, null));
			return null;
		}
		if(charset == null)
			charset = Charset.defaultCharset();
		try {
			byte[] bytes = Files.readAllBytes(path);
			return new String(bytes, charset);
		} catch(Exception e) {
			st.addError(new StatusItem("TfRtf2", "can't read file", path, e));
			return null;
		}
	}

	/**
	 * Try to delete file
	 * 
	 * @param path 
	 * @return true if succeeded
	 */
	public static boolean delete(Path path, Status st) {
		if(path == null)
			return false;
		try {
			Files.delete(path);
			return true;
		} catch (IOException e) {
			// Also reached when the file does not exist, since Files.delete throws in that case.
			st.addError(new StatusItem(null, "error deleting file", path, e));
		}
		return false;
	}

	/**
	 * @param p path to file
	 * @return size of file in bytes<br>
	 * -1 if path is null or any exception occurs
	 */
	public static long getSize(Path p, Status st) {
		if(p == null)
			return -1;
		try {
			return Files.size(p);
		} catch (IOException e) {
			st.addError(new StatusItem(null, "can't get file size", p, e));
			return -1;
		}
	}

	public static Path move(Path src, Path dest, boolean replaceExisting, Status st) {
		if(src == null || dest == null)
			return null;
		try {
			if(replaceExisting)
				return Files.move(src, dest, StandardCopyOption.REPLACE_EXISTING);
			else
				return Files.move(src, dest);
		} catch (IOException e) {
			st.addError(new StatusItem(null, "can't move file to "+dest, src, e));
			return null;
		}
	}

	/**
	 * Checks if specified Directory exists and creates if necessary
	 * 
	 * @param dir
	 * @param createIfNotExisting
	 * @return
	 */
	public static boolean existDirectory(Path dir, boolean createIfNotExisting, Status st) {
		if(dir == null)
			return false;
		// An existing directory returns true before createIfNotExisting is checked.
		if(Files.isDirectory(dir))
			return true;
		if(createIfNotExisting) {
			try { 
				// Creates missing parent directories too; a regular file at dir makes this fail.
				Files.createDirectories(dir);
				return true;
			} catch (Exception e) {
				st.addError(new StatusItem(null, "can't create directory", dir, e));
			}
		}
		return false;
	}

	/**
	 * @return null on error
	 */
	public static String md5(Path path) {
		if(path == null)
			return null;
		// Streams the file, so large files are hashed without loading them fully into memory.
		try (InputStream stream = Files.newInputStream(path)) {
			return DigestUtils.md5Hex(stream);
		} catch (Exception e) {
			System.err.println(e);
		}
		return null;
	}
}
