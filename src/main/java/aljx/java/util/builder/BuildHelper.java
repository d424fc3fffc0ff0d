/*
 * Handles build-time file chores: turning each .aar archive found under a directory into a
 * same-named .jar, deleting .aar files, zipping a published directory, and merging several jars
 * into one. getAarJars and clearAar run the same search, so calling getAarJars first and clearAar
 * after leaves only the extracted jars. joinJars unpacks every source jar into a working directory
 * named after the target, prunes it, then packs it beside that directory as a jar. Every
 * IOException is passed to Tracer and the following steps still run.
 */
package aljx.java.util.builder;

import aljx.java.util.debug.Tracer;
import aljx.java.util.file.FileHelper;
import aljx.java.util.file.FileSearcher;
import aljx.java.util.file.filter.FileFilterSet;
import aljx.java.util.file.filter.FileName;
import aljx.java.util.file.filter.FileType;
import aljx.java.util.file.filter.IsEmptyDirectory;
import aljx.java.util.file.filter.IsFile;
import aljx.java.util.file.zip.filter.RootZippedFileEntryFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

public class BuildHelper
{
    public static void getAarJars(File inputDirectory)
    {
        FileSearcher tSearchAarList = new FileSearcher();
        // Collects the files that pass both the IsFile and the .aar type filter.
        tSearchAarList.findFiles(inputDirectory, new IsFile(), new FileType(new String[]{".aar"}));
        ArrayList<File> tAarList = tSearchAarList.getFileList();
        for (File tAar : tAarList)
        {
            try
            {
                // Only the root classes.jar is extracted, and it always lands at
                // inputDirectory/classes.jar whatever the archive, so it must be renamed before
                // the next archive is unzipped.
                FileHelper.unzip(tAar, inputDirectory, new RootZippedFileEntryFilter(new String[]{"classes.jar"}));
            }
            catch (IOException e)
            {
                Tracer.e(e);
            }
            File tAarByJar = new File(inputDirectory, "classes.jar");
            // Example: lib-core.aar becomes lib-core.jar; String.replace swaps each ".aar" in the
            // name, not only the suffix.
            FileHelper.rename(tAarByJar, tAar.getName().replace(".aar", ".jar"), true);
        }
    }

    public static void clearAar(File inputDirectory)
    {
        FileSearcher tSearchAarList = new FileSearcher();
        tSearchAarList.findFiles(inputDirectory, new IsFile(), new FileType(new String[]{".aar"}));
        ArrayList<File> tAarList = tSearchAarList.getFileList();
        for (File tAar : tAarList)
        {
            tAar.delete();
        }
    }

    public static void getPublishZip(File outputDirectory, File sourceDirectory, String filter)
    {
        try
        {
            // Example: sourceDirectory "repo" with filter "release" gives
            // outputDirectory/repo_release.zip, leaving out maven-metadata.xml and its .md5 and
            // .sha1 files.
            FileHelper.zip(sourceDirectory, new File(outputDirectory, sourceDirectory.getName() + "_" + filter + ".zip"), FileName.excludeFileInstance("maven-metadata.xml", "maven-metadata.xml.md5", "maven-metadata.xml.sha1"));
        }
        catch (IOException e)
        {
            Tracer.e(e);
        }
    }

    public static void joinJars(ArrayList<File> srcJarList, File projectDirectory, String destinationJarName, String versionName)
    {
        //命名此为新的中心文件夹
        File tNewCacheDirectory = new File(projectDirectory, destinationJarName);
        //预清空新的中心文件夹
        try
        {
            // Emptying first keeps files from an earlier run out of the merged jar.
            FileHelper.clearDirectory(tNewCacheDirectory);
        }
        catch (IOException e)
        {
            Tracer.e(e);
        }
        //解压所有的jar到新的中心文件夹
        for (File jar : srcJarList)
        {
            try
            {
                // All jars share one directory, so entries with the same path from different jars
                // end up at the same file.
                FileHelper.unpackJar(jar, tNewCacheDirectory);
            }
            catch (IOException e)
            {
                Tracer.e(e);
            }
        }
        //移除所有非需的文件
        try
        {
            // Each unpacked jar can bring its own MANIFEST.MF and BuildConfig files; these are
            // matched by name, together with empty directories.
            FileHelper.clearDirectory(tNewCacheDirectory, null, new FileFilterSet(new FileFilter[]{new FileName(new String[]{"MANIFEST.MF", "BuildConfig.class", "BuildConfig.java"}), new IsEmptyDirectory()}));
        }
        catch (IOException e)
        {
            Tracer.e(e);
        }
        //由新的中心文件夹打包新的jar
        File tDestinationJar = new File(projectDirectory, destinationJarName + ".jar");
        try
        {
            FileHelper.packJar(tNewCacheDirectory, tDestinationJar, versionName);
        }
        catch (IOException e)
        {
            Tracer.e(e);
        }
    }
}
