/*
 * Reformats XML text through SimpleXmlFormatter. StringFormatter exposes this as a StringModifier.
 */
package aljx.java.thirdparty.format;

import aljx.java.util.text.modify.StringModifier;

public class XmlFormat {

	public static String formatXml(String source) {
		return new SimpleXmlFormatter(true).format(source);
	}

	public static class StringFormatter implements StringModifier {
		@Override
		public String modify(String record) {
			return formatXml(record);
		}
	}
}
