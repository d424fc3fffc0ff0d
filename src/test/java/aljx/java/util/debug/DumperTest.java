/*
 * Checks Dumper.dump on maps, arrays, lists, several arguments, a StringBuilder and a throwable
 * with a cause, and ObjectDumper.dumpFields on a plain object. An object met again while it is
 * being dumped is printed as "duplicate" with its class and hex hash instead of being followed,
 * which ends the cycles these tests build.
 */
package aljx.java.util.debug;

import aljx.java.util.reflection.ObjectDumper;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DumperTest {

    static class Node {
        String name = "n";
        int count = 2;
        /**
         * next points at the node itself, so dumping its fields meets the same object again.
         */
        Node next = this;
    }

    @Test
    public void dumpsContainersAndStopsAtCycles() {
        Object[] self = {new int[]{1, 2}, null};
        // Index 1 holds the array itself, making a cycle.
        self[1] = self;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("k", self);
        map.put("l", Arrays.asList("a", 'b'));
        // The int array prints as [1, 2], the self-reference as "duplicate" plus the array's
        // default identity text, and the char 'b' as b.
        assertEquals("{k=[[1, 2], duplicate [Ljava.lang.Object;@" + Integer.toHexString(self.hashCode()) + "], l=[a, b]}",
                Dumper.dump(map));
        // Several arguments are dumped together as one bracketed list.
        assertEquals("[x, 1]", Dumper.dump("x", 1));
        assertEquals("sb", Dumper.dump(new StringBuilder("sb")));
    }

    @Test
    public void aListThatHoldsItselfIsMarkedDuplicate() {
        List<Object> list = new ArrayList<>();
        list.add("a");
        list.add(list);
        // A list's own hashCode walks its elements, so the expected text takes the identity hash
        // of the list.
        assertEquals("[a, duplicate java.util.ArrayList@" + Integer.toHexString(System.identityHashCode(list)) + "]",
                Dumper.dump(list));
    }

    @Test
    public void dumpsThrowableWithCauses() {
        String trace = Dumper.dump(new IOException("outer", new IllegalStateException("inner")));
        assertTrue(trace, trace.startsWith("java.io.IOException: outer"));
        // The trace lines begin with a tab and "at", and include this test method.
        assertTrue(trace, trace.contains("\tat aljx.java.util.debug.DumperTest.dumpsThrowableWithCauses"));
        assertTrue(trace, trace.contains("Caused by: java.lang.IllegalStateException: inner"));
    }

    @Test
    public void dumpsFieldsByReflection() {
        Node node = new Node();
        String dump = ObjectDumper.dumpFields(node);
        assertTrue(dump, dump.startsWith("Class: aljx.java.util.debug.DumperTest$Node{\n"));
        // The fields are expected one per line as name=value, in the order name, count, next,
        // followed by a closing brace.
        assertTrue(dump, dump.contains("\nname=n\ncount=2\nnext=duplicate aljx.java.util.debug.DumperTest$Node@"
                + Integer.toHexString(node.hashCode()) + "\n}"));
    }
}
