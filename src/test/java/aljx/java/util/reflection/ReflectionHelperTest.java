/*
 * Calls private methods and reads private fields, both instance and static, of a nested class
 * through ReflectionHelper. It also creates objects by class name and expects null where no
 * matching method or class exists.
 */
package aljx.java.util.reflection;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReflectionHelperTest {

    /**
     * Target holds a private static field, a private instance field and two private methods, one
     * of them taking a primitive int, for the lookups below.
     */
    static class Target {
        private static String NAME = "static";
        private String field = "value";

        private String greet(String who) {
            return "hi " + who;
        }

        private int twice(int n) {
            return 2 * n;
        }
    }

    @Test
    public void reachesPrivateMembers() {
        Target target = new Target();
        assertEquals("hi you", ReflectionHelper.callMethod(target, "greet", "you"));
        // callMethodTyped takes the parameter types explicitly, so int.class selects twice(int),
        // and the argument 3 gives 6.
        assertEquals(6, ReflectionHelper.callMethodTyped(Target.class, target, "twice", new Class<?>[]{int.class}, new Object[]{3}));
        // an Integer argument looks for twice(Integer)
        assertNull(ReflectionHelper.callMethod(target, "twice", 3));
        // getField takes an instance for an instance field, or the Class for a static one.
        assertEquals("value", ReflectionHelper.getField(target, "field"));
        assertEquals("static", ReflectionHelper.getField(Target.class, "NAME"));
        // getMethodStr writes array types with one [] per dimension and other types by their full
        // names, separated by commas without spaces.
        assertEquals("twice(int[][],java.lang.String)",
                ReflectionHelper.getMethodStr("twice", new Class<?>[]{int[][].class, String.class}));
    }

    @Test
    public void instantiatesByName() {
        assertTrue(ReflectionHelper.getInstance("java.util.ArrayList") instanceof ArrayList);
        // The test expects an unknown class name to give null rather than an exception.
        assertNull(ReflectionHelper.getInstance("no.such.Type"));
    }
}
