/*
 * Exposes the UTF-8 bytes of a string as an in-memory input stream.
 */
package aljx.java.util.stream;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class StringInputStream extends ByteArrayInputStream {

    public StringInputStream(String s) {
        super(s.getBytes(StandardCharsets.UTF_8));
    }

}
