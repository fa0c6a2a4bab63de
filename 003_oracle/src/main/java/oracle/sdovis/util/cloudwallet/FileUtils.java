package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FilenameUtils;

/**
 * This class contains utility methods for file objects
 */
public abstract class FileUtils {

	// Public ======================================================================================================

	public static boolean hasExtension(String filePath, String expectedExtension) {
		String fileExtension = FilenameUtils.getExtension(filePath);
		// getExtension returns "" when there is no extension. The comparison ignores case, so
		// "ZIP" matches "zip".
		return fileExtension.equalsIgnoreCase(expectedExtension);
	}

	public static String getSimpleName(String fileName) {
		return FilenameUtils.getBaseName(fileName);
	}

	public static String getContainingPath(String absolutePath) {
		return FilenameUtils.getFullPathNoEndSeparator(absolutePath);
	}

	public static File[] getFilesByExtension(File folder, String extension) {
		// listFiles returns null when folder is not a directory or cannot be read.
		return folder.listFiles((file) -> file.isFile() && hasExtension(file.getName(), extension));
	}

	public static File getFileByExtension(File folder, String extension) {
		File[] filesFound = getFilesByExtension(folder, extension);
		if (filesFound == null || filesFound.length == 0) {
			return null;
		}
		// listFiles gives no order, so with several matches the file returned can differ between
		// calls.
		return filesFound[0];
	}

	/**
	 * On FileExistsException with force set, the destination is deleted and the move is tried once
	 * more. A second clash, force unset, or a failed delete rethrows. Other IOExceptions propagate
	 * at once.
	 */
	public static void moveFile(File source, File destination, boolean force) throws FileExistsException, IOException {
		int attempts = 2; // 1 + optional 1 after destination cleanup
		while (attempts-- >= 0) {
			try {
				org.apache.commons.io.FileUtils.moveFile(source, destination);
			} catch (FileExistsException ex) {
				// Clean-up destination for second attempt
				boolean shouldRetry = force && attempts > 0;
				if (shouldRetry) {
					// Attempt to cleanup destination file for re-try on condition of force = true
					shouldRetry = org.apache.commons.io.FileUtils.deleteQuietly(destination);
				}
				// Throw exception if retry not allowed, no more attempts or cleanup failed
				if (!shouldRetry) {
					throw ex;
				}
				// else next loop iteration
				continue;
			}
			// Move successful, terminating loop
			break;
		}
	}

	// Inner classes ===============================================================================================

	/**
	 * It supports remove files or folder and their content, in a delayed manner, until the VM terminates.
	 */
	private static abstract class DeleteOnShutdownHandler {

		private static LinkedHashSet<String> files = new LinkedHashSet<>();

		static {
			Runtime.getRuntime().addShutdownHook(new Thread(DeleteOnShutdownHandler::deleteFiles));
		}

		/**
		 * The set is swapped for null under the class lock, so the hook works on a fixed snapshot.
		 * deleteQuietly also removes directories with their content.
		 */
		private static void deleteFiles() {
			LinkedHashSet<String> localRefCopy;
			//Disable additional files
			synchronized (DeleteOnShutdownHandler.class) {
				localRefCopy = files;
				files = null;
			}


			// Sanity check
			if (localRefCopy == null || localRefCopy.size() == 0) {
				return;
			}


			// Switch to a clean List for traversal
			ArrayList<String> deletionPathsReverted = new ArrayList<>(localRefCopy);
			// Paths are deleted in reverse order of registration, the latest first.
			Collections.reverse(deletionPathsReverted);

			for (String absolutePath : deletionPathsReverted) {
				if (absolutePath == null) {
					continue;
				}

				File file = new File(absolutePath);
				if (file.exists()) {
					org.apache.commons.io.FileUtils.deleteQuietly(file);
				}

			}
		}



	}


	public static void forceMakeDirectory(File directory) throws IOException, IllegalArgumentException {
		org.apache.commons.io.FileUtils.forceMkdir(directory);
	}

	public static void delete(File file) throws IOException {
		// Delegating
		delete(file, false);
	}

	public static void delete(File file, boolean force) throws IOException {
		// Skip if not exists (already deleted)
		if (!file.exists()) {
			return;
		}
		IOException exception = null;
		try {
			// Delete file
			org.apache.commons.io.FileUtils.forceDelete(file);
		} catch (IOException e) {
		}
	}
}
