/*
 * Round-trips a folder through FileHelper.zip and unzip with an entry filter, and checks how
 * ZipHelper names directory entries and how RootZippedFileEntryFilter keeps only top-level
 * entries. It also expects a _dup suffix when two same-named files are zipped together. Finally it
 * packs a folder into a jar with a manifest, unpacks it, and checks that the jar is not left open.
 */
package aljx.java.util.file.zip;

import aljx.java.util.file.FileHelper;
import aljx.java.util.file.zip.filter.RootZippedFileEntryFilter;
import aljx.java.util.file.zip.filter.ZippedFileEntryFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ZipHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders before writing, since nested paths such as sub/b.txt have none
     * yet, and returns the file so callers can pass it on.
     */
    private File write(File file, String text) {
        file.getParentFile().mkdirs();
        FileHelper.writeFileString(file, text);
        return file;
    }

    @Test
    public void zipsAndUnzipsThroughEntryFilter() throws IOException {
        File src = tmp.newFolder("src");
        write(new File(src, "a.txt"), "A");
        write(new File(src, "sub/b.txt"), "B");
        // Both folders are empty, so they reach the archive only as directory entries; the filter
        // drops the one named empty, and the test expects kept to come back as a directory.
        new File(src, "empty").mkdir();
        new File(src, "kept").mkdir();
        File zip = new File(tmp.getRoot(), "src.zip");
        FileHelper.zip(src, zip);

        File out = new File(tmp.getRoot(), "out");
        FileHelper.unzip(zip, out, ZippedFileEntryFilter.excludeDirInstance("empty"));
        assertEquals("A", FileHelper.readFile(new File(out, "a.txt")));
        assertEquals("B", FileHelper.readFile(new File(out, "sub/b.txt")));
        assertTrue(new File(out, "kept").isDirectory());
        assertFalse(new File(out, "empty").exists());
    }

    @Test
    public void directoryEntriesAreNamedWithoutSeparator() {
        // A directory entry's name ends in a slash; getName returns the last segment without it,
        // so a/b/ gives b.
        assertEquals("b", ZipHelper.getName(new ZipEntry("a/b/")));
        RootZippedFileEntryFilter root = new RootZippedFileEntryFilter();
        // A file or a directory at the top level passes, while any nested entry is refused.
        assertTrue(root.accept(new ZipEntry("a.txt")));
        assertTrue(root.accept(new ZipEntry("d/")));
        assertFalse(root.accept(new ZipEntry("d/a.txt")));
        assertFalse(root.accept(new ZipEntry("d/e/")));
        // excludeDirInstance builds a root filter that also refuses the named top-level directory.
        assertFalse(RootZippedFileEntryFilter.excludeDirInstance("d").accept(new ZipEntry("d/")));
    }

    @Test
    public void sameNamedFilesGetDupSuffix() throws IOException {
        File one = write(new File(tmp.getRoot(), "1/a.txt"), "1");
        File two = write(new File(tmp.getRoot(), "2/a.txt"), "2");
        File zip = new File(tmp.getRoot(), "a.zip");
        // Both files are named a.txt, so the second entry gets _dup1 and the archive ends up with
        // two distinct names.
        FileHelper.zipFiles(new File[]{one, two}, zip, null);
        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.stream().forEach(entry -> names.add(entry.getName()));
        }
        // Sorted so the assertion does not depend on the order of the entries.
        Collections.sort(names);
        assertEquals(Arrays.asList("a.txt", "a.txt_dup1"), names);
    }

    @Test
    public void packsAndUnpacksJar() throws IOException {
        File classes = tmp.newFolder("classes");
        write(new File(classes, "com/A.class"), "bytes");
        File jar = new File(tmp.getRoot(), "a.jar");
        // The version and main class are expected as Implementation-Version and Main-Class in the
        // manifest, and the folder com gets its own directory entry com/.
        FileHelper.packJar(classes, jar, "1.2", "com.A");
        try (JarFile jarFile = new JarFile(jar)) {
            assertEquals("1.2", jarFile.getManifest().getMainAttributes().getValue("Implementation-Version"));
            assertEquals("com.A", jarFile.getManifest().getMainAttributes().getValue("Main-Class"));
            assertNotNull(jarFile.getEntry("com/"));
        }
        File out = new File(tmp.getRoot(), "out");
        FileHelper.unpackJar(jar, out);
        assertEquals("bytes", FileHelper.readFile(new File(out, "com/A.class")));
        // The jar's canonical path must not appear among this process's open files once packJar
        // and unpackJar have returned.
        assertFalse(openFiles().contains(jar.getCanonicalPath()));
    }

    /** The files this JVM holds open, from Linux's /proc. */
    private static List<String> openFiles() {
        List<String> paths = new ArrayList<>();
        // Each entry in /proc/self/fd is a symbolic link to what that descriptor refers to; a
        // descriptor that closes between listing and reading throws, and it is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                paths.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException closedMeanwhile) {
            }
        }
        return paths;
    }
}
