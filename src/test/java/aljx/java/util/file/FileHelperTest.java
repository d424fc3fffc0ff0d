/*
 * Checks FileHelper's line-based editing as a chain of steps on one pair of files, then copyFiles
 * and the recursive renaming of directories. Each step in the first test reads what the one before
 * it wrote, so the order of calls matters there.
 */
package aljx.java.util.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class FileHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsWritesModifiesMovesAndRenames() throws IOException {
        File a = tmp.newFile("a.txt");
        File b = new File(tmp.getRoot(), "b.txt");
        FileHelper.writeFileStrings(a, Arrays.asList("keep 1", "move 2", "keep 3"));
        // Lines that match the predicate go to b, and a is rewritten with the rest in their order.
        FileHelper.moveFileContent(a, b, line -> line.startsWith("move"));
        assertEquals(Arrays.asList("move 2"), FileHelper.readFileStrings(b));
        assertEquals(Arrays.asList("keep 1", "keep 3"), FileHelper.readFileStrings(a));

        // b gets an upper-cased copy of a, "KEEP 1" and "KEEP 3", and the regex then turns each
        // into "k" plus its captured digit.
        FileHelper.modifyFileContent(a, b, String::toUpperCase);
        FileHelper.replaceFileStr(b, "KEEP (\\d)", "k$1");
        // Lines are joined with the platform line separator, with none after the last.
        assertEquals("k1" + System.lineSeparator() + "k3", FileHelper.readFile(b));
        // rename keeps the parent folder, so b.txt becomes c.txt and b no longer exists.
        assertTrue(FileHelper.rename(b, "c.txt"));
        assertEquals(Arrays.asList("k1", "k3"), FileHelper.readFileStrings(new File(tmp.getRoot(), "c.txt")));

        // a file that cannot be read is not written
        assertThrows(IOException.class, () -> FileHelper.replaceFileStr(b, "k", "K"));
        // b was already gone after the rename, and the failing call must not create it.
        assertFalse(b.exists());
    }

    @Test
    public void copyFilesPutsEachFileIntoDestDir() throws IOException {
        File one = tmp.newFile("one.txt");
        File two = tmp.newFile("two.txt");
        FileHelper.writeFileString(one, "1");
        FileHelper.writeFileString(two, "2");
        File dest = tmp.newFolder("dest");
        // Each file is copied into dest under its own name.
        FileHelper.copyFiles(new File[]{one, two}, dest);
        assertEquals("1", FileHelper.readFile(new File(dest, "one.txt")));
        assertEquals("2", FileHelper.readFile(new File(dest, "two.txt")));
    }

    @Test
    public void findAndReplaceRenamesNestedMatchesInPlace() throws IOException {
        File root = tmp.newFolder("root");
        new File(root, "old_a/old_b").mkdirs();
        new File(root, "old_a/old_b/old.txt").createNewFile();
        // Every directory and file name containing "old" is renamed, parents and children alike,
        // so the path becomes new_a/new_b/new.txt.
        FileHelper.findAndReplaceDirectoryName(root, "old", "new");
        assertTrue(new File(root, "new_a/new_b/new.txt").isFile());
    }
}
