/*
 * Round-trips a HashMap holding a string and a list through ObjectSerializer's text form and its
 * byte form, comparing the results by equals. It then checks that a list holding a plain Object,
 * which is not Serializable, gives null instead of text.
 */
package aljx.android.util.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ObjectSerializerJobTest {

    @Test
    public void objectsSurviveTextAndBytes() {
        HashMap<String, Object> object = new HashMap<>();
        object.put("name", "Ann");
        object.put("scores", new ArrayList<>(Arrays.asList(3, 5)));
        String text = ObjectSerializer.objectToString(object);
        // assertEquals compares map contents, so the round trip must restore both entries with
        // equal values.
        assertEquals(object, ObjectSerializer.stringToObject(text, HashMap.class));
        assertEquals(object, ObjectSerializer.byteArrayToObject(ObjectSerializer.objectToByteArray(object), HashMap.class));

        // what cannot be written or read gives null
        assertNull(ObjectSerializer.objectToString(new ArrayList<>(Arrays.asList(new Object()))));
        // A string that is not the text form of a serialized object is expected to give null as
        // well.
        assertNull(ObjectSerializer.stringToObject("bm90IGFuIG9iamVjdA==", HashMap.class));
    }
}
