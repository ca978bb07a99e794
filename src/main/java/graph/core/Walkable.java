/*
 * Extends Traversal and nests WalkableDelegates. Each static method there passes its arguments
 * unchanged to the matching Traversal.TraversalOps method and returns that result, so callers
 * holding a Walkable can reach the default child, sibling and leaf operations through one class.
 */
package graph.core;

public interface Walkable extends Traversal {
  /**
   * Static forwards to the default implementations of {@link Traversal}.
   */
  final class WalkableDelegates {

    public static int countChildren(Walkable walkable, Scope scope) {
      return Traversal.TraversalOps.countChildren(walkable, scope);
    }

    public static Child createChild(Walkable walkable, Scope scope, int index) {
      return Traversal.TraversalOps.createChild(walkable, scope, index);
    }

    public static Node firstChild(Walkable walkable, Element element) {
      return Traversal.TraversalOps.firstChild(walkable, element);
    }

    public static boolean isLeafElement(Walkable walkable, Element element) {
      return Traversal.TraversalOps.isLeafElement(walkable, element);
    }

    public static Node lastChild(Walkable walkable, Element element) {
      return Traversal.TraversalOps.lastChild(walkable, element);
    }

    public static Sibling siblingsOf(Walkable walkable, Element parent) {
      return Traversal.TraversalOps.siblingsOf(walkable, parent);
    }

  }
}
