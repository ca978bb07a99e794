/*
 * A Node subtype that adds no members of its own.
 */
package graph.core;

public interface Branch extends Node {
}
