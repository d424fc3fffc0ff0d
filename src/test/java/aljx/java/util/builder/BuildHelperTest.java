/*
 * Builds jars with FileHelper in temporary folders and wraps one, as classes.jar, inside an .aar
 * that also holds a res folder. BuildHelper's steps are checked in order: getAarJars pulls lib.jar
 * out of lib.aar, and clearAar leaves only that jar in libs. joinJars then merges jars into
 * joined.jar with the given Implementation-Version and leaves out BuildConfig classes.
 */
package aljx.java.util.builder;

import aljx.java.util.file.FileHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BuildHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry is a file whose content is its own path, since only entry names matter to the
     * checks. Fresh folders per call keep the jars apart.
     */
    private File jar(String name, String... classes) throws IOException {
        File root = tmp.newFolder();
        for (String path : classes) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            FileHelper.writeFileString(file, path);
        }
        File jar = new File(tmp.newFolder(), name);
        FileHelper.packJar(root, jar);
        return jar;
    }

    @Test
    public void extractsAarClassesAndJoinsJars() throws IOException {
        File libs = tmp.newFolder("libs");
        File aar = tmp.newFolder("aar");
        FileHelper.copyFile(jar("classes.jar", "a/A.class", "a/BuildConfig.class"), new File(aar, "classes.jar"));
        new File(aar, "res").mkdir();
        FileHelper.writeFileString(new File(aar, "res/values.xml"), "<resources/>");
        FileHelper.zip(aar, new File(libs, "lib.aar"));

        BuildHelper.getAarJars(libs);
        BuildHelper.clearAar(libs);
        // After both steps libs holds lib.jar alone, so the .aar is gone.
        assertArrayEquals(new String[]{"lib.jar"}, libs.list());

        // joinJars takes the jars, the output directory, the base name without ".jar" and the
        // version string.
        BuildHelper.joinJars(new ArrayList<>(Arrays.asList(new File(libs, "lib.jar"), jar("b.jar", "b/B.class"))),
                libs, "joined", "7");
        try (JarFile joined = new JarFile(new File(libs, "joined.jar"))) {
            assertEquals("7", joined.getManifest().getMainAttributes().getValue("Implementation-Version"));
            assertNotNull(joined.getEntry("a/A.class"));
            assertNotNull(joined.getEntry("b/B.class"));
            // The BuildConfig class that came from the aar's classes.jar must be missing from the
            // joined jar.
            assertNull(joined.getEntry("a/BuildConfig.class"));
        }
    }
}
