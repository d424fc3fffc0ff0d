/*
 * runJs evaluates JavaScript and returns its result: a number comes back as some Number, compared
 * through intValue, and a syntax error gives null.
 */
package aljx.java.thirdparty.javax;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScriptHelperTest {

    @Test
    public void runsJavaScript() {
        assertEquals(3, ((Number) ScriptHelper.runJs("1 + 2")).intValue());
        assertEquals("ab", ScriptHelper.runJs("['a', 'b'].join('')"));
        assertNull(ScriptHelper.runJs("("));
    }
}
