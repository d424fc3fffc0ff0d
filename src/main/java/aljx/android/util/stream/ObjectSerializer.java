/*
 * Converts Serializable objects to and from Java serialization bytes, either as raw byte arrays or
 * wrapped in Base64 text for storage in strings. The string and byte paths write the same
 * serialized form, so each encoder's output reads back through its matching decoder. Failures
 * inside the serialization steps are logged through Tracer and yield null instead of an exception.
 */
package aljx.android.util.stream;

import aljx.java.util.debug.Tracer;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

	// 对象->字符串
	public static String objectToString(Serializable object) {
		String serStr = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing the object stream before toByteArray flushes its buffered data into baos;
			// reading the bytes earlier could return a truncated stream.
			oos.close();
			// Base64.DEFAULT may insert line breaks into long output, and stringToObject decodes
			// with the same flag so the round trip matches.
			serStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			Tracer.e("Filed serialize object", e);
		}
		return serStr;
	}

    // 字符串->对象
    public static <T extends Serializable> T stringToObject(String serStr, Class<T> clazz) {
		T object = null;
		byte[] bytes = Base64.decode(serStr, Base64.DEFAULT);
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// The generic cast is erased at runtime, so an object of another class is returned as
			// is, and a ClassCastException appears only where the caller uses it as T.
			object = (T) ois.readObject();
		} catch (Exception e) {
			Tracer.e("Filed deserialize object", e);
		}
		return object;
	}

    // 对象->字节
    public static byte[] objectToByteArray(Serializable object) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // The stream is closed first so that every buffered byte reaches baos before it is
            // copied out.
            oos.close();
            bytes = baos.toByteArray();
        } catch (Exception e) {
            Tracer.e("Filed serialize object", e);
        }
        return bytes;
    }

    // 字节->对象
    public static <T extends Serializable> T byteArrayToObject(byte[] bytes, Class<T> clazz) {
        T object = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            object = (T) ois.readObject();
        } catch (Exception e) {
            Tracer.e("Filed deserialize object", e);
        }
        return object;
    }
}
