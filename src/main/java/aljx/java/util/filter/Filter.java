/*
 * Single-method predicate that decides whether a source value passes.
 */
package aljx.java.util.filter;

public interface Filter<Source>
{
	public boolean accept( Source source );
}
