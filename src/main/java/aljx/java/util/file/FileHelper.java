/*
 * Static file-system helpers built on java.io: creating, renaming, copying, clearing and deleting
 * files and directories, reading and writing text, and packing or unpacking zip and jar archives.
 * The recursive walks (copyDirectory, clearDirectory, findAndReplaceDirectoryName,
 * replaceFilesContent, addToJar) call themselves once per child entry. The content helpers chain
 * together: modifyFileContent, copyFileContent and moveFileContent read through readFile or
 * readFileStrings and write back through writeFileString or writeFileStrings, which use UTF-8.
 * Every entry name met while unpacking passes through resolveEntry before anything is written.
 * Many helpers report failure by return value or a Tracer log, while the archive and replace
 * methods throw IOException.
 */
package aljx.java.util.file;

import aljx.java.util.debug.Tracer;
import aljx.java.util.file.filter.FileFilterSet;
import aljx.java.util.file.filter.FileSetFilter;
import aljx.java.util.file.filter.IsDirectory;
import aljx.java.util.file.filter.IsEmptyDirectory;
import aljx.java.util.file.filter.IsFile;
import aljx.java.util.file.zip.ZipEntryFile;
import aljx.java.util.file.zip.ZipHelper;
import aljx.java.util.file.zip.filter.ZipEntryFilter;
import aljx.java.util.stream.StreamReader;
import aljx.java.util.text.TextHelper;
import aljx.java.util.text.filter.StringFilter;
import aljx.java.util.text.modify.StringModifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Every member is static except saveToFile, which needs an instance made through the default
 * constructor.
 */
public class FileHelper {

	private static final boolean PRINT_LOG = false;

	/**
	 * Determining if a file or directory exists
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean createDirectory(File rootDir, String dirName) {
		return createDirectory(new File(rootDir, dirName));
	}

	/**
	 * Returns false when the directory already exists and also when mkdir fails, for example
	 * because a parent is missing, since mkdir creates only the last level.
	 */
	public static boolean createDirectory(File dir) {
		return dir.isDirectory() == false && dir.mkdir();
	}

	public static boolean createFile(File rootDir, String fileName) {
		return createFile(new File(rootDir, fileName));
	}

	/**
	 * The boolean from createNewFile is not checked, so true means only that the file was not
	 * already a regular file and no IOException was thrown; an IOException is printed and gives
	 * false.
	 */
	public static boolean createFile(File file) {
		if (file.isFile() == false) {

			try {
				file.createNewFile();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Unlike createFile(File), this returns createNewFile's own result and lets IOException reach
	 * the caller.
	 */
	public static boolean createFile(String fileName) throws IOException {
		return new File(fileName).createNewFile();
	}

	/**
	 * Deletes the file if the filter accepts it. Note that this method does not throw an exception
	 * if file does not exist. Note that this method does not throw an exception if the file could not
	 * be deleted.
	 * 
	 * @param file
	 * @param fileFilter
	 */
	public static void deleteFile(File file, FileFilter fileFilter) {
		// fileFilter must be non-null; the result of delete is not checked.
		if (fileFilter.accept(file))
			file.delete();
	}

	public static File newFileName(File dir, String newFileName) {
		// Builds a sibling: the new name goes under the parent of the given file, so /a/b with "c"
		// gives /a/c.
		return new File(dir.getParent(), newFileName);
	}

	public static File newFileName(File dir, String prefix, String newPrefix) {
		// String.replace is literal and replaces every occurrence in the last name only, so
		// "old_old" with old→new gives "new_new" under the same parent.
		return newFileName(dir, dir.getName().replace(prefix, newPrefix));
	}

	public static boolean rename(File file, String newFileName) {
		return rename(file, newFileName, false);
	}

	/**
	 * Renames the specified file to newFileName. Note that file need not relate to a dir (both File
	 * and Directory can be renamed).
	 * 
	 * @param file
	 * @param newFileName
	 * @param forceRename
	 * @return
	 */
	public static boolean rename(File file, String newFileName, boolean forceRename) {
		File newFile = newFileName(file, newFileName);
		// With forceRename an existing target is deleted first; that delete's result is not
		// checked, so renameTo decides the outcome.
		if (forceRename && newFile.exists()) {
			newFile.delete();
		}
		return file.renameTo(newFile);
	}

	public static boolean rename(File file, String prefix, String newPrefix) {
		return file.renameTo(newFileName(file, prefix, newPrefix));
	}

	public static boolean renameDirectory(File rootDir, String oldName, String newName) {
		return renameDirectory(new File(rootDir, oldName), new File(rootDir, newName));
	}

	public static boolean renameDirectory(File oldDir, File newDir) {
		// Returns false without trying the rename when oldDir is not an existing directory.
		return oldDir.isDirectory() && oldDir.renameTo(newDir);
	}

	/**
	 * Builds a path in which the directory lying downFolderDeep levels above the
	 * file's directory is replaced by newName; the lower path segments are kept.
	 * Optionally creates the resulting directories.
	 * 
	 * @param file
	 * @param newName
	 * @param downFolderDeep
	 * @param createIfNeed
	 * @return
	 */
	public static File renameDirectorySegment(File file, String newName, int downFolderDeep,
			boolean createIfNeed) {
		// A negative depth is refused; zero replaces the file's own directory.
		if (downFolderDeep < 0)
			throw new IllegalArgumentException();

		// A file is replaced by its parent so the counting starts from a directory.
		if (file.isDirectory() == false)
			file = file.getParentFile();

		Stack<String> stack = new Stack<String>();
		// Trace for /r/a/b/c/x.txt with depth 2: start at /r/a/b/c, push "c" then "b", stop at
		// /r/a.
		for (int deep = 0; deep < downFolderDeep; deep++) {
			stack.push(file.getName());
			file = file.getParentFile();
		}

		// Continuing the trace, /r/a becomes /r/newName, and the pops below rebuild
		// /r/newName/b/c.
		file = newFileName(file, newName);
		if (createIfNeed && (file.exists() == false || file.isDirectory() == false)) {
			file.mkdir();
		}

		while (stack.isEmpty() == false) {
			String childDirName = stack.pop();
			file = new File(file, childDirName);

			if (createIfNeed) {
				// mkdir results are not checked, so levels that already exist are passed over
				// quietly.
				file.mkdir();
			}
		}
		return file;
	}

	/**
	 * Rename directories
	 * 
	 * @param rootDirectory
	 * @param prefix
	 * @param newPrefix
	 */
	public static void findAndReplaceDirectoryName(final File rootDirectory, final String prefix,
			final String newPrefix) {

		// Anything that is not a directory ends the recursion at this level.
		if (rootDirectory.isDirectory()) {
			String[] subDirectoryNames = rootDirectory.list();
			for (int i = 0; i < subDirectoryNames.length; i++) {
				File file = new File(rootDirectory, subDirectoryNames[i]);

				// It must be before call replaceDirectoryName,
				// then replaceDirectoryName
				// successfully rename subdirectory c:\1\prefix to
				// c:\1\newPrefix
				// and save reference to it and continue tree traversal.
				findAndReplaceDirectoryName(file, prefix, newPrefix);

				// replaceDirectoryName renames any child whose name matches, so plain files are
				// renamed as well as directories.
				replaceDirectoryName(file, prefix, newPrefix);
			}
		}
	}

	private static void replaceDirectoryName(File dir, String targetPrefix, String newPrefix) {

		String path = dir.getName();
		// targetPrefix is a regular expression and is matched against the last name only, which is
		// renamed under the same parent. In newPrefix, '$' and '\' have replacement meaning.
		String newPath = path.replaceAll(targetPrefix, newPrefix);
		// The rename is attempted only when the pattern changed the name; its result is not
		// checked.
		if (newPath.equals(path) == false) {
			dir.renameTo(new File(dir.getParentFile(), newPath));
		}
	}

	public static void clearDirectory(File rootDirectory) throws IOException {
		// Null filters mean every entry is walked and every entry is deleted.
		clearDirectory(rootDirectory, null, null);
	}

	/**
	 * Recursively deletes the contents of the directory; the directory itself is kept.
	 * Entries not accepted by dirFilter are skipped, entries not accepted by
	 * fileFilter are not deleted.
	 * 
	 * @param rootDirectory
	 * @throws IOException
	 */
	public static void clearDirectory(File rootDirectory, FileFilter dirFilter, FileFilter fileFilter)
			throws IOException {

		if (rootDirectory.isDirectory()) {
			// Children are gathered first and processed afterwards, so the filter sees the listing
			// taken before any deletion.
			ArrayList<File> subElements = new ArrayList<File>();
			for (File element : rootDirectory.listFiles()) {
				if (dirFilter == null || dirFilter.accept(element))
					subElements.add(element);
			}

			for (File subElement : subElements) {

				// The recursion runs even if fileFilter later rejects this directory, so a
				// rejected directory can be emptied and still kept.
				if (subElement.isDirectory()) {
					clearDirectory(subElement, dirFilter, fileFilter);
				}

				if (fileFilter == null || fileFilter.accept(subElement))
				{
					// A directory is deleted only if its recursive pass left it empty; one that
					// still holds rejected files stays.
					subElement.delete();
				}
			}
		}
	}

	public static String readFile(String filePath) {
		return readFile(new File(filePath));
	}

	/**
	 * Any exception is logged with Tracer and yields "", so an empty result cannot tell an empty
	 * file from a failed read.
	 */
	public static String readFile(File target) {
		String content;
		try {
			InputStream stream = new FileInputStream(target);
			content = StreamReader.streamToString(stream);
		} catch (Exception e) {
			Tracer.e(e);
			content = "";
		}
		return content;
	}

	public static String readFile2(File file) throws IOException {
		FileInputStream stream = null;

		try {
			stream = new FileInputStream(file);
			FileChannel fileChannel = stream.getChannel();
			// The whole file is mapped read-only and decoded with the platform default charset,
			// unlike the writers below, which use UTF-8.
			MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0,
					fileChannel.size());

			return Charset.defaultCharset().decode(mappedByteBuffer).toString();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

	}

	public static List<String> readFileStrings(File target) {
		return readFileStrings(target, (StringFilter) null);
	}

	public static List<String> readFileStrings(String filePath) {
		return readFileStrings(new File(filePath), (StringFilter) null);
	}

	public static List<String> readFileStrings(String filePath, StringFilter stringFilter) {
		return readFileStrings(new File(filePath), stringFilter);
	}

	/**
	 * On IOException the empty list made up front is returned after logging.
	 */
	public static List<String> readFileStrings(File target, StringFilter stringFilter) {
		List<String> stringList = new ArrayList<String>();

		try {
			InputStream stream = new FileInputStream(target);
			stringList = StreamReader.streamToStringList(stream, stringFilter);
		} catch (IOException e) {
			Tracer.e(e);
		}

		return stringList;
	}

	/**
	 * Write each string in new line.
	 * 
	 * @param filePath
	 * @param fileStrings
	 */
	public static void writeFileStrings(String filePath, List<String> fileStrings) {
		writeFileStrings(new File(filePath), fileStrings);
	}

	/**
	 * Write each string in new line.
	 * 
	 * @param target
	 * @param fileStrings
	 */
	public static void writeFileStrings(File target, List<String> fileStrings) {
		// createFile makes sure the file exists, and the exists check lets writing go ahead only
		// if it does.
		createFile(target);
		if (target.exists()) {
			BufferedWriter writer;
			try {
				// FileOutputStream truncates the target, so earlier content is replaced.
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
				// Line breaks go between entries, not after the last: ["a","b"] gives "a", the
				// system line separator, then "b"; an empty list leaves an empty file.
				for (int i = 0; i < fileStrings.size() - 1; i++) {
					writer.write(fileStrings.get(i));
					writer.newLine();
				}

				if (fileStrings.size() > 0) {
					writer.write(fileStrings.get(fileStrings.size() - 1));
				}

				writer.close();
			} catch (IOException e) {
				Tracer.e(e);
			}
		}
	}

	public static void writeFileString(File target, String fileString) {
		createFile(target);
		if (target.exists()) {
			BufferedWriter writer;
			try {
				// The file is truncated and the whole string is written once in UTF-8.
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
				writer.write(fileString);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				Tracer.e(e);
			}
		}
	}

	public static void writeValues(File target, List<String> values) {
		writeValues(target, values, null);
	}

	/**
	 * Write values separated by the given separator (", " by default).
	 * 
	 * @param target
	 * @param values
	 */
	public static void writeValues(File target, List<String> values, String separator) {
		// A null separator falls back to ", ".
		if (separator == null) {
			separator = ", ";
		}

		createFile(target);
		if (target.exists()) {
			BufferedWriter writer;
			try {
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
				// separator goes between values. For example, ["a","b","c"] with the
				// default gives "a, b, c".
				for (int i = 0; i < values.size() - 1; i++) {
					writer.write(values.get(i));
					writer.write(separator);
				}

				// This guard keeps an empty list from writing anything, leaving an empty file.
				if (values.size() > 0) {
					writer.write(values.get(values.size() - 1));
				}

				writer.close();
			} catch (IOException e) {
				Tracer.e(e);
			}
		}
	}

	public static String[] list(File dir, FileFilter fileFilter) {
		ArrayList<String> names = new ArrayList<String>();
		// listFiles returns null when dir is not a directory or cannot be read, and that case
		// yields an empty array.
		File[] files = dir.listFiles(fileFilter);
		if (files != null) {
			for (File file : files)
				names.add(file.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	public static void copyDirectory(File srcDir, File destDir) throws IOException {
		copyDirectory(srcDir, destDir, null);
	}

	/**
	 * The filter is applied at every level and to files as well as directories; rejected entries
	 * are skipped.
	 */
	public static void copyDirectory(File srcDir, File destDir, FileFilter fileFilter) throws IOException {
		if (srcDir.isDirectory()) {
			if (destDir.exists() == false) {

				// mkdir creates one level only, so destDir's parent must already exist.
				destDir.mkdir();
			}

			String[] files;

			if (fileFilter == null) {

				files = srcDir.list();
			} else {

				files = list(srcDir, fileFilter);
			}

			for (int i = 0; i < files.length; i++) {
				copyDirectory(new File(srcDir, files[i]), new File(destDir, files[i]), fileFilter);
			}
		}
		// Подразумевается, что на вход будет передано или существующее имя
		// файла,
		// либо имя файла, которое создать не удалось
		else {
			// Any non-directory source, including one that does not exist, goes to copyFile.
			copyFile(srcDir, destDir);
		}
	}

	public static void copyFile(File src, File dest) {
		// Directories are ignored here; copyDirectory handles them.
		if (src.isDirectory()) {
			return;
		}

		// An existing destination is deleted and created again before the bytes are copied.
		if (dest.exists()) {
			dest.delete();
		}

		if (dest.exists() == false) {
			try {
				dest.createNewFile();
			} catch (IOException e) {
				Tracer.e(e);
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dest);

				// Перенос данных
				byte[] buf = new byte[1024];
				int count;
				try {
					// read returns -1 at end of stream, which ends the loop; the buffer moves up
					// to 1024 bytes each pass.
					while ((count = in.read(buf)) > 0) {
						out.write(buf, 0, count);
					}
				} catch (IOException e) {
				}
			} catch (FileNotFoundException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}

	public static void copyFiles(File[] files, File destDir) {
		// A null array does nothing; each entry is copied into destDir under its own name, and
		// directories are skipped by copyFile.
		if (files == null)
			return;

		for (File file : files)
			copyFile(file, new File(destDir, file.getName()));
	}

	public static void zip(File file, File zipFile) throws IOException {
		zipFiles(new File[] { file }, zipFile, null);
	}

	public static void zip(File file, File zipFile, FileFilter fileFilter) throws IOException {
		zipFiles(new File[] { file }, zipFile, fileFilter);
	}

	/**
	 * 
	 * @param fileFromList
	 * @param zipFile
	 * @param fileFilter
	 *            - only for folders from {@code fileFromList}
	 * @throws IOException
	 */
	public static void zipFiles(File[] fileFromList, File zipFile, FileFilter fileFilter)
			throws IOException {
		// Any earlier archive is removed; the next two checks throw if it could not be deleted or
		// recreated.
		if (zipFile.exists()) {
			zipFile.delete();
		}

		if (zipFile.exists()) {
			throw new IOException("Filed delete " + zipFile);
		}

		if (zipFile.createNewFile() == false) {
			throw new IOException("File already exists!");
		}

		// One searcher serves every directory and is cleared before each search so results do not
		// pile up.
		FileSearcher searcher = new FileSearcher();

		ArrayList<ZipEntryFile> eList = new ArrayList<ZipEntryFile>();
		for (File file : fileFromList) {

			if (file.isDirectory()) {

				// Find all files
				// include all subdirectories
				searcher.clear();
				FileFilter noRecursiveFilter = new FileFilterSet(new FileFilter[] { new IsFile(),
						new IsEmptyDirectory() });

				searcher.findFiles(file, fileFilter, new FileFilterSet(true, new FileFilter[] {
						FileSetFilter.excludeInstance(zipFile, file), noRecursiveFilter }));
				ArrayList<File> fileList = searcher.getFileList();

				// Entry names are paths relative to the directory being zipped and pair with
				// fileList by index.
				ArrayList<String> zipList = FileSearcher.getDependedFileNameList(fileList, file);

				for (int i = 0; i < fileList.size(); i++) {
					eList.add(new ZipEntryFile(fileList.get(i), zipList.get(i)));
				}

			} else {
				// A plain file is stored under its bare name, with no directory part.
				eList.add(new ZipEntryFile(file, file.getName()));
			}
		}

		ZipHelper.fixEntryList(eList);

		ZipOutputStream zipStream = null;
		try {
			zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

			for (ZipEntryFile e : eList) {
				// Directory entries get a trailing "/" and no data, which is how zip marks a
				// directory.
				if (e.file.isDirectory()) {
					zipStream.putNextEntry(new ZipEntry(e.getEntryName() + "/"));
					zipStream.closeEntry();
				} else if (e.file.isFile()) {
					zipStream.putNextEntry(new ZipEntry(e.getEntryName()));
					FileInputStream inputStream = new FileInputStream(e.file);
					try {
						int count;
						byte[] data = new byte[1024];
						while ((count = inputStream.read(data)) > 0) {
							zipStream.write(data, 0, count);
						}
					} finally {
						// Each source stream is closed in finally even if writing to the archive
						// fails.
						inputStream.close();
					}
					zipStream.closeEntry();
				}

			}
			// Closing here writes the central directory, and a failure to write it reaches the caller.
			zipStream.close();

		} finally {
			// Closing again in finally covers failures before the normal close; a ZipOutputStream
			// that is already closed ignores a second close.
			if (zipStream != null) {
				try {
					zipStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public static void unzip(File zipFile, File targetDir) throws IOException {
		unzip(zipFile, targetDir, null);
	}

	public static void unzip(File zipFile, File targetDir, ZipEntryFilter entryFilter) throws IOException {
		// An existing non-directory at the target is deleted and replaced by a directory; the
		// check below throws if that did not work.
		if (targetDir.exists()) {
			if (targetDir.isDirectory() == false) {
				targetDir.delete();
				targetDir.mkdir();
			}
		} else {
			targetDir.mkdir();
		}
		if (targetDir.isDirectory() == false) {
			throw new IllegalStateException("Failed prepare dir");
		}

		ZipInputStream zipStream = null;
		try {
			zipStream = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry zipEntry;
			while ((zipEntry = zipStream.getNextEntry()) != null) {
				// A null filter accepts every entry.
				if (entryFilter == null || entryFilter.accept(zipEntry)) {

					// CONSIDERATION: zipEntry.getName() may has more than 1
					// only directory(but it doesn't have to be prepared in
					// advance)
					String name = zipEntry.getName();
					// resolveEntry throws IOException for a name that lands outside targetDir,
					// before any directory or file is created for it.
					File entryFile = resolveEntry(targetDir, name);

					// Directory entries create their full path, including missing parents.
					if (ZipHelper.isDirectory(zipEntry)) {
						mkdirs(targetDir, name);
					} else {
						// A file's parent folders are made before writing, since entries may
						// arrive without separate directory entries.
						String parentFolder = ZipHelper.getDirectory(zipEntry);
						if (TextHelper.isEmpty(parentFolder) == false) {
							mkdirs(targetDir, parentFolder);
						}
						// ZipInputStream delivers only the current entry's bytes until
						// getNextEntry moves on.
						StreamReader.CloseControl.streamToFile(zipStream, entryFile, false);
					}

				}
			}
		} finally {
			if (zipStream != null) {
				try {
					zipStream.close();
				} catch (IOException e) {
				}
			}

		}

	}

	/**
	 * 
	 * @param classesRoot
	 *            Путь по каталогу классов проекта вида
	 *            'C:/Users/someuser/Project/bin/classes'
	 * @param jarFile
	 * @throws IOException
	 */
	public static void packJar(File classesRoot, File jarFile) throws IOException {
		packJar(classesRoot, jarFile, null, null);
	}

	/**
	 * 
	 * @param classesRoot
	 *            Путь по каталогу классов проекта вида
	 *            'C:/Users/someuser/Project/bin/classes'
	 * @param jarFile
	 * @param versionName
	 *            Значение поля Implementation-Version
	 * @throws IOException
	 */
	public static void packJar(File classesRoot, File jarFile, String versionName) throws IOException {
		packJar(classesRoot, jarFile, versionName, null);
	}

	public static void packJar(File classesRoot, File jarFile, String versionName, String mainClass)
			throws IOException {
		// An old jar is deleted first; the result is not checked, and the output stream below
		// truncates anyway.
		jarFile.delete();

		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Implementation-Version and Main-Class are added only when their values are non-empty.
		if (TextHelper.isEmpty(versionName) == false) {
			manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, versionName);
		}
		if (TextHelper.isEmpty(mainClass) == false) {
			manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
		}
		JarOutputStream target = new JarOutputStream(new FileOutputStream(jarFile), manifest);

		String root = classesRoot.getPath();
		// The root is turned into forward slashes ending in "/", so "C:\p\classes" becomes
		// "C:/p/classes/" with length 13, and "C:/p/classes/a/B.class".substring(13) gives the
		// entry "a/B.class".
		root = root.replace("\\", "/");
		if (TextHelper.isEmpty(root) == false && root.endsWith("/") == false) {
			root += "/";
		}
		int rootLength = root.length();
		try {
			addToJar(rootLength, classesRoot, target);
		} finally {
			// Closing in finally writes the archive's end records even if adding entries threw.
			target.close();
		}
	}

	private static void addToJar(int rootLength, File source, JarOutputStream target) throws IOException {
		BufferedInputStream in = null;
		try {
			if (source.isDirectory()) {
				String name = source.getPath().replace("\\", "/");
				if (name.isEmpty() == false) {
					// The root's own path is one character shorter than rootLength because it
					// lacks the added "/", so the root gets no entry and only subdirectories get
					// "name/" entries.
					if (name.length() > rootLength) {
						if (name.endsWith("/") == false) {
							name += "/";
						}

						String entryName = name.substring(rootLength);
						JarEntry entry = new JarEntry(entryName);
						entry.setTime(source.lastModified());
						target.putNextEntry(entry);
						target.closeEntry();
					}
				}
				// Children are added depth first, so a directory entry always comes before the
				// entries inside it.
				for (File nestedFile : source.listFiles()) {
					addToJar(rootLength, nestedFile, target);
				}
				return;
			}

			// A file's entry name is its normalized path with the root prefix cut off.
			String relativePath = source.getPath().replace("\\", "/").substring(rootLength);
			JarEntry entry = new JarEntry(relativePath);
			entry.setTime(source.lastModified());
			target.putNextEntry(entry);
			in = new BufferedInputStream(new FileInputStream(source));

			byte[] buffer = new byte[1024];
			while (true) {
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				target.write(buffer, 0, count);
			}
			target.closeEntry();
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static void unpackJar(String jarFile, String targetDir) throws IOException {
		unpackJar(new File(jarFile), new File(targetDir));
	}

	public static void unpackJar(File jarFile, File targetDir) throws IOException {
		// mkdir creates one level only; deeper parents are made per entry below.
		targetDir.mkdir();
		JarFile jar = new JarFile(jarFile);
		try {
			Enumeration<JarEntry> enumeration = jar.entries();
			while (enumeration.hasMoreElements()) {
				JarEntry entry = enumeration.nextElement();
				// Each entry name is checked by resolveEntry before its parents are created or
				// anything is written.
				File entryFile = resolveEntry(targetDir, entry.getName());
				if (!entryFile.exists()) {
					entryFile.getParentFile().mkdirs();
					entryFile = resolveEntry(targetDir, entry.getName());
				}
				// Directory entries only need their parent folders, which were created above.
				if (entry.isDirectory()) {
					continue;
				}
				InputStream is = jar.getInputStream(entry);
				FileOutputStream fos = new FileOutputStream(entryFile);
				while (is.available() > 0) {
					fos.write(is.read());
				}
				fos.close();
				is.close();
			}
		} finally {
			jar.close();
		}
	}

	/**
	 * Throws IOException unless the canonical path of targetDir plus entryName equals targetDir or
	 * lies under it. With targetDir /t, "a/b" resolves to /t/a/b and passes, while "../x" resolves
	 * to /x and is refused. The prefix ends in a separator so a sibling such as /tother does not
	 * match /t.
	 */
	private static File resolveEntry(File targetDir, String entryName) throws IOException {
		File file = new File(targetDir, entryName);
		String base = targetDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (path.equals(base) == false && path.startsWith(prefix) == false) {
			throw new IOException("Entry is outside of the target directory: " + entryName);
		}
		return file;
	}

	/**
	 * Returns false both when the directory already exists and when creation fails; callers ignore
	 * the result.
	 */
	private static boolean mkdirs(File rootDir, String dirPath) {
		File dir = new File(rootDir, dirPath);
		if (dir.exists() == false) {
			return dir.mkdirs();
		}
		return false;
	}

	public static void replaceFileStr(File file, String things, String newThings) throws IOException {
		// A read failure is thrown before the file is opened for writing, so its content is kept.
		String content = StreamReader.streamToString(new FileInputStream(file));
		// things is a regular expression, and in newThings the characters '$' and '\' have
		// replacement meaning.
		content = content.replaceAll(things, newThings);

		// FileWriter truncates the file and writes in the platform default charset.
		FileWriter writer = new FileWriter(file);
		try {
			writer.write(content);
			writer.flush();
		} finally {
			writer.close();
		}
	}

	/**
	 * filter must be non-null and is applied to every child below rootFile but not to rootFile
	 * itself; rejected children and their subtrees are left alone.
	 */
	public static void replaceFilesContent(File rootFile, String things, String newThings, FileFilter filter) {
		if (rootFile.isDirectory()) {
			File[] children = rootFile.listFiles();
			for (int i = 0; i < children.length; i++) {
				File child = children[i];

				// continue replace to child level only accept files and folders
				if (filter.accept(child))
					replaceFilesContent(child, things, newThings, filter);
			}
			return;
		}

		try {
			replaceFileStr(rootFile, things, newThings);
		} catch (IOException e) {
			// A failure on one file is logged, and the walk over its siblings continues.
			Tracer.e(e);
		}
	}

	/**
	 * Like a {@link File#exists()} - but looks the name up in the listing of the
	 * parent directory.
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isExist(File file) {

		// Only the exact name string is matched against the parent's listing; a one-segment
		// relative path such as "a.txt" has no parent and gives false even when the file exists.
		File parent = file.getParentFile();
		if (parent != null) // example when just '/' is passed
		{
			String[] files = parent.list();
			if (files != null) {

				List<String> list = Arrays.asList(files);
				return list.contains(file.getName());
			}
		}
		return false;
	}

	public static boolean isExist(String path) {
		return isExist(new File(path));
	}

	public static void modifyFileContent(String pathFrom, String pathTo, StringModifier modifier) {
		modifyFileContent(new File(pathFrom), new File(pathTo), modifier);
	}

	public static void modifyFileContent(File source, File target, StringModifier modifier) {
		// Both files are created if absent, so a missing source reads as an empty string and
		// target always exists afterwards.
		createFile(source);
		createFile(target);

		String sourceContent = readFile(source);
		sourceContent = modifier.modify(sourceContent);
		writeFileString(target, sourceContent);
	}

	public static void copyFileContent(String pathFrom, String pathTo, StringFilter filter) {
		copyFileContent(new File(pathFrom), new File(pathTo), filter);
	}

	public static void moveFileContent(String pathFrom, String pathTo, StringFilter filter) {
		moveFileContent(new File(pathFrom), new File(pathTo), filter);
	}

	public static void copyFileContent(File source, File target, StringFilter filter) {
		createFile(source);
		// Only lines accepted by the filter reach the target, which is overwritten.
		List<String> list = readFileStrings(source, filter);
		writeFileStrings(target, list);
	}

	public static void moveFileContent(File source, File target, final StringFilter stringFilter) {
		createFile(source);
		// Accepted lines go to the target first; the source is then read again and rewritten
		// below.
		List<String> list = readFileStrings(source, stringFilter);
		writeFileStrings(target, list);

		// The source keeps only the rejected lines: with lines a, b, c and a filter that accepts
		// b, the target holds "b" and the source "a" and "c". A null filter moves every line and
		// empties the source.
		list = stringFilter == null ? new ArrayList<String>() : readFileStrings(source, new StringFilter() {

			@Override
			public boolean accept(String string) {
				return stringFilter.accept(string) == false;
			}
		});
		writeFileStrings(source, list);
	}

	/**
	 * Descends the given number of levels, each time into the first
	 * subdirectory.
	 * 
	 * @param rootDir
	 * @param deep
	 * @return
	 */
	public static File goDeeper(File rootDir, int deep) {
		// The depth must be at least one.
		if (deep <= 0)
			throw new IllegalArgumentException("level = " + deep);

		File currentDir = rootDir;
		for (int level = 0; level < deep; level++) {

			// The File API does not promise an order for listFiles, so the "first" subdirectory
			// depends on the platform's listing.
			File[] files = currentDir.listFiles(new IsDirectory());
			// Throws when some level has no subdirectory, naming the level that failed.
			if (files == null || files.length == 0)
				throw new IllegalStateException("Filed go to level " + (level + 1) + " in "
						+ rootDir.getAbsolutePath() + " cur dir = " + currentDir);

			currentDir = files[0];
		}
		return currentDir;
	}

	public static File getCurrentDir() {

		// The working directory comes from the user.dir system property.
		String workingDir = System.getProperty("user.dir");

		return TextHelper.isEmpty(workingDir) ? new File("1.txt").getParentFile() : new File(workingDir);

	}

	/**
	 * Returns false if opening or writing throws, and true otherwise.
	 */
	public boolean saveToFile(byte[] buffer, File file) {
		FileOutputStream fileStream = null;
		try {

			fileStream = new FileOutputStream(file);
			fileStream.write(buffer);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				fileStream.close();
			} catch (Exception e) {
			}
		}

		return true;
	}

}
