/*
 * Checks the JSON and XML string formatters. Each level indents two spaces and JSON puts each
 * array element on its own line. XML keeps the declaration, comments, empty and self-closing
 * elements, and a '>' inside an attribute. It trims " t " to "t" but keeps the inner space of "u
 * v".
 */
package aljx.java.thirdparty.format;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class XmlFormatTest {

    @Test
    public void indentsJsonAndXml() {
        assertEquals("{\n  \"a\": [\n    1,\n    2\n  ]\n}", new JsonFormat.StringFormatter().modify("{\"a\":[1,2]}"));
        assertEquals("<?xml version=\"1.0\"?>\n<a x=\"1>2\">\n  <b>t</b>\n  <c/>\n  <d></d>\n  <!-- n -->\n"
                        + "  <e>\n    <f>u v</f>\n  </e>\n</a>",
                new XmlFormat.StringFormatter().modify(
                        "<?xml version=\"1.0\"?>\n<a x=\"1>2\"> <b> t </b><c/><d></d><!-- n --><e><f>u v</f></e></a>"));
    }
}
