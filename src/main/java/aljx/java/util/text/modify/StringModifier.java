package aljx.java.util.text.modify;

/**
 * Turns one string into another, such as a line of a file or an item of a list.
 */
public interface StringModifier {
	public String modify( String source );
}
