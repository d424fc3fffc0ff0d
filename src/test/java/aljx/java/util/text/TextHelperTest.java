/*
 * Checks TextHelper's word wrapping by width, the SQL text that SqlStringHelper builds, and
 * TextHelper's helpers that shorten, split, filter and map text.
 */
package aljx.java.util.text;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TextHelperTest {

    @Test
    public void wordWrapKeepsWordsWhole() {
        assertEquals(Arrays.asList("hello world"), TextHelper.wordWrap("hello world", 100));
        // At width 6, "aaa bbb" would take 7 characters, so each word starts its own line and
        // keeps its trailing space.
        assertEquals(Arrays.asList("aaa ", "bbb ", "ccc"), TextHelper.wordWrap("aaa bbb ccc", 6));
        // A word longer than the width is not broken and takes a line of its own.
        assertEquals(Arrays.asList("toolongword ", "b"), TextHelper.wordWrap("toolongword b", 4));
    }

    @Test
    public void buildsSqlAndReworksLists() {
        assertEquals("CREATE TABLE IF NOT EXISTS t (id INTEGER, name TEXT)",
                SqlStringHelper.createTableQuery(true, "t", "id", "INTEGER", "name", "TEXT"));
        // A column name given without its type yields null.
        assertNull(SqlStringHelper.createTableQuery("t", "id"));
        // One ? per value, joined by a comma and a space.
        assertEquals("id IN(?, ?, ?)", SqlStringHelper.createInStatement("id", 3));
        // The first 3 characters are kept and ... is appended.
        assertEquals("abc...", TextHelper.ellipsize("abcdef", 3));
        assertEquals(Arrays.asList("A", "C"),
                TextHelper.modifyList(TextHelper.filterList(TextHelper.splitLines("a\nb\nc"), s -> !s.equals("b")), String::toUpperCase));
    }
}
