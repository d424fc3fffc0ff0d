/*
 * Checks that FileSearcher walks a temporary tree, skipping a directory through one filter and
 * keeping files through a composed filter, then lists paths relative to the root. It also checks
 * that several filter types refuse empty, null or conflicting input. The TemporaryFolder rule
 * gives each test a fresh root.
 */
package aljx.java.util.file;

import aljx.java.util.file.filter.FileFilterSet;
import aljx.java.util.file.filter.FileName;
import aljx.java.util.file.filter.FileNameMatch;
import aljx.java.util.file.filter.FileType;
import aljx.java.util.file.filter.FilenameFilterWrapper;
import aljx.java.util.file.filter.InDir;
import aljx.java.util.file.filter.IsFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FileSearcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsThroughComposedFilters() throws IOException {
        File root = tmp.getRoot();
        for (String path : new String[]{"a.txt", "b.txt", "c.log", "skip/a.txt", "sub/d.txt"}) {
            File file = new File(root, path);
            // Parents are made first so createNewFile can succeed for nested paths such as
            // sub/d.txt; mkdirs just returns false when the folder already exists.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // files ending in .txt, and either named a.* or lying in sub; "skip" is not searched
        FileFilter result = new FileFilterSet(true, new IsFile(), new FileType(".txt"),
                new FileFilterSet(new FileNameMatch("a\\..*"), new InDir(new File(root, "sub"))));
        List<String> found = FileSearcher.getDependedFileNameList(
                FileSearcher.find(root, FileName.excludeDirInstance("skip"), result), root);
        // Sorted so the assertion does not depend on the order in which directories are listed.
        Collections.sort(found);
        assertEquals(Arrays.asList("a.txt", "sub/d.txt"), found);
    }

    @Test
    public void filterEdgeCasesReject() throws IOException {
        File file = tmp.newFile("a.txt");
        // The test expects each of these to refuse: an empty set, a null file, a name that is both
        // included and excluded, and a wrapper around a null filter.
        assertFalse(new FileFilterSet(new FileFilter[0]).accept(file));
        assertFalse(new FileFilterSet(new IsFile()).accept(null));
        assertFalse(new FileName(Arrays.asList("a.txt"), Arrays.asList("a.txt")).accept(file));
        assertFalse(new FilenameFilterWrapper(null).accept(file));
    }
}
