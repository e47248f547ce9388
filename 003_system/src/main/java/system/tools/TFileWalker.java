package system.tools;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;

import system.status.Status;
import system.status.StatusItem;

/**
 * Collects regular files below a root with their size and time stamps, for callers that list or
 * compare files.
 */
public class TFileWalker {

	/**
	 * Inner (non-static) class, so instances exist only through a TFileWalker; fields are filled
	 * directly by walkTree.
	 */
	public class PathMeta {
		private Path path;
		private long fileSize;
		private FileTime creationTime, modifyTime;

		public Path getPath() {
			return path;
		}
		public long getFileSize() {
			return fileSize;
		}

		@Override
		public String toString() {
			return path.getFileName().toString();
		}

		/**
		 * @return if (creationTime == null) then null
		 */
		public LocalDateTime getCreationTime() {
			if(creationTime == null)
				return null;
			// Converts to the JVM's default zone at call time, so the same file can show different
			// local times on machines set to different zones.
			return LocalDateTime.ofInstant(creationTime.toInstant(), ZoneId.systemDefault());
		}
		/**
		 * @return if (modifyTime == null) then null
		 */
		public LocalDateTime getModifyTime() {
			if(modifyTime == null)
				return null;
			return LocalDateTime.ofInstant(modifyTime.toInstant(), ZoneId.systemDefault());
		}
	}

	/**
	 * Returns null only for a null path; an unreadable root still yields a list, possibly empty,
	 * with the error added to st.
	 */
	public ArrayList<PathMeta> walkTree(Path path, Status st) {
		if(path == null)
			return null;
		if(st == null)
			st = new Status();

		ArrayList<PathMeta> files = new ArrayList<>();
		try {
			// Only the root can reach visitFile as a directory, so the skip test below does not
			// apply to subdirectories found during the walk.
			Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					if(attrs.isRegularFile()) {
						PathMeta fm = new PathMeta();
						fm.path = file;
						fm.fileSize = attrs.size();
						fm.creationTime = attrs.creationTime();
						fm.modifyTime = attrs.lastModifiedTime();
						files.add(fm);
					} else if(attrs.isDirectory()) {
						String name = file.getFileName().toString();
						if(name.equals("System Volume Information") || name.startsWith("$RECYCLE.BIN"))
							return FileVisitResult.SKIP_SUBTREE;
					}
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFileFailed(Path file, IOException ex) throws IOException {
					// Unreadable entries are skipped silently so one locked file or folder does
					// not abort the whole walk.
					return FileVisitResult.SKIP_SUBTREE;
				}
			});
		} catch (IOException e) {
			// Errors outside visitFileFailed end the walk; files gathered so far are still
			// returned.
			st.addError(new StatusItem("error while crawling directory", null, path, e));
		}
		return files;
	}
}
