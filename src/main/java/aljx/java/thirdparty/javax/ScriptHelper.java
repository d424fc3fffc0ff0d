/*
 * Evaluates a JavaScript source string with a fresh engine from the standard javax.script manager
 * and returns what the engine yields, or null on a script error.
 */
package aljx.java.thirdparty.javax;

import aljx.java.util.debug.Tracer;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptHelper
{
    public static Object runJs(String js)
    {
        Object result = null;

        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine engine = manager.getEngineByName("JavaScript");
        try
        {
            result = engine.eval(js);
        }
        catch (ScriptException e)
        {
            // A script error is only traced, so callers cannot tell a failed script from one whose
            // result is null.
            Tracer.e(e);
        }

        return result;
    }
}
