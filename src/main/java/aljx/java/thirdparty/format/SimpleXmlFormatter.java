package aljx.java.thirdparty.format;

/**
 * Indents XML without a parser, the way JsonFormat's pretty printing indents JSON: each tag,
 * comment, processing instruction and run of text goes on its own line, two spaces deeper per
 * open element, and an element holding only text stays on one line, as in {@code <a>text</a>}.
 * Text is trimmed, whitespace between tags is dropped, and markup (attribute values, comments,
 * CDATA) is copied unchanged. The input is not checked: an unclosed element leaves the lines
 * after it deeper.
 */
public class SimpleXmlFormatter {

	private static final String INDENT = "  ";

	private static final int OTHER = 0;
	private static final int START_TAG = 1;
	private static final int TEXT_AFTER_START_TAG = 2;

	private final boolean indent;

	/**
	 * @param indent true puts every item on its own indented line; false writes the whole
	 *               document on one line, with the whitespace between tags dropped
	 */
	public SimpleXmlFormatter(boolean indent) {
		this.indent = indent;
	}

	public String format(String xml) {
		StringBuilder out = new StringBuilder();
		int depth = 0;
		int last = OTHER;
		int pos = 0;
		while (pos < xml.length()) {
			int end;
			String item;
			boolean text = xml.charAt(pos) != '<' || xml.startsWith("<![CDATA[", pos);
			if (xml.charAt(pos) == '<') {
				end = markupEnd(xml, pos);
				item = xml.substring(pos, end);
			} else {
				end = xml.indexOf('<', pos);
				if (end == -1) {
					end = xml.length();
				}
				item = xml.substring(pos, end).trim();
			}
			pos = end;

			if (item.isEmpty()) {
				continue;
			}
			if (text) {
				// Text right after its start tag stays on that tag's line.
				if (last == START_TAG) {
					last = TEXT_AFTER_START_TAG;
				} else {
					newLine(out, depth);
					last = OTHER;
				}
			} else if (item.startsWith("</")) {
				if (depth > 0) {
					depth--;
				}
				// An empty or text-only element closes on the line it opened on.
				if (last == OTHER) {
					newLine(out, depth);
				}
				last = OTHER;
			} else if (item.startsWith("<?") || item.startsWith("<!") || item.endsWith("/>")) {
				newLine(out, depth);
				last = OTHER;
			} else {
				newLine(out, depth);
				depth++;
				last = START_TAG;
			}
			out.append(item);
		}
		return out.toString();
	}

	private void newLine(StringBuilder out, int depth) {
		if (indent == false) {
			return;
		}
		if (out.length() > 0) {
			out.append('\n');
		}
		for (int i = 0; i < depth; i++) {
			out.append(INDENT);
		}
	}

	/**
	 * Index just past the markup starting at start. A '>' inside quotes (an attribute value) or
	 * inside a DOCTYPE's [internal subset] does not end it. Unterminated markup runs to the end.
	 */
	private static int markupEnd(String xml, int start) {
		String[][] delimited = { { "<!--", "-->" }, { "<![CDATA[", "]]>" }, { "<?", "?>" } };
		for (String[] pair : delimited) {
			if (xml.startsWith(pair[0], start)) {
				int end = xml.indexOf(pair[1], start + pair[0].length());
				return end == -1 ? xml.length() : end + pair[1].length();
			}
		}
		char quote = 0;
		int brackets = 0;
		for (int i = start + 1; i < xml.length(); i++) {
			char c = xml.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '[') {
				brackets++;
			} else if (c == ']') {
				brackets--;
			} else if (c == '>' && brackets <= 0) {
				return i + 1;
			}
		}
		return xml.length();
	}
}
