/*
 * An Element subtype that adds no members of its own.
 */
package graph.core;

public interface Container extends Element {
}
