package aljx.java.util.text.filter;

import aljx.java.util.filter.Filter;

/**
 * Filters strings, such as the lines of a file or the items of a list.
 */
public interface StringFilter extends Filter<String> {
}
