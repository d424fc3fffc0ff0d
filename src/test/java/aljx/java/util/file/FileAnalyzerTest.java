/*
 * Builds a temporary tree with a 1-byte a.txt, a 2-byte bb.txt and a sub folder holding a 3-byte
 * c.txt. It checks ListFilesUtils' recursive listing, then FileAnalyzer's search, size sort and
 * its brief and full save formats.
 */
package aljx.java.util.file;

import aljx.java.util.file.filter.IsFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FileAnalyzerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAndInventoriesTree() throws IOException {
        File root = tmp.newFolder("root");
        FileHelper.writeFileString(new File(root, "a.txt"), "1");
        FileHelper.writeFileString(new File(root, "bb.txt"), "22");
        new File(root, "sub").mkdir();
        FileHelper.writeFileString(new File(root, "sub/c.txt"), "333");
        // The absolute path prefixes every listed entry and forms the first line of the full save.
        String path = root.getAbsolutePath();

        String listing = ListFilesUtils.listFiles(root);
        assertTrue(listing, listing.contains(path + " file listing...\n"));
        assertTrue(listing, listing.contains("[F] : " + path + "/a.txt 1 bytes\n"));
        assertTrue(listing, listing.contains("[D] : " + path + "/sub\n"));
        assertTrue(listing, listing.contains("[F] : " + path + "/sub/c.txt 3 bytes\n"));

        // sub is listed but, rejected by the directory filter, not searched
        FileAnalyzer analyzer = new FileAnalyzer();
        // With null as the first filter, every entry of root is kept, sub included, while c.txt
        // inside sub never appears.
        analyzer.findFiles(root, null, new IsFile());
        // Sorting by size puts bb.txt (2 bytes) before a.txt (1 byte), and the directory comes
        // last.
        analyzer.sort(FileAnalyzer.FileSortType.SIZE);
        File out = tmp.newFile("out.txt");
        // The brief form writes the header, then one name per line.
        analyzer.saveToFileBriefly(out, "H\n");
        assertEquals("H\nbb.txt\na.txt\nsub\n", FileHelper.readFile(out));

        analyzer.saveToFile(out, "");
        String[] lines = FileHelper.readFile(out).split("\n");
        // Four lines: the root path, then one line each for bb.txt, a.txt and sub.
        assertEquals(4, lines.length);
        assertEquals(path, lines[0]);
        assertTrue(lines[1], lines[1].matches("\\[F] : bb\\.txt 2 bytes \\d{4}\\.\\d\\d\\.\\d\\d .*"));
        assertTrue(lines[3], lines[3].startsWith("[D] : sub "));
    }
}
