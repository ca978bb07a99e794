/*
 * A Container subtype that adds no members of its own.
 */
package graph.core;

public interface Leaf extends Container {
}
