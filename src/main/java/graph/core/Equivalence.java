/*
 * A single test of whether two Nodes count as equivalent.
 */
package graph.core;

public interface Equivalence {
  boolean isEquivalent(Node a, Node b);
}
