/*
 * Pretty-prints JSON text by parsing it into a Gson tree and serializing that tree with
 * indentation. StringFormatter exposes this as a StringModifier.
 */
package aljx.java.thirdparty.format;

import aljx.java.util.text.modify.StringModifier;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JsonFormat {

    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json));
    }

    public static class StringFormatter implements StringModifier {
        @Override
        public String modify(String record) {
            return formatJson(record);
        }
    }
}
