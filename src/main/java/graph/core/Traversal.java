package graph.core;

import java.util.List;

/**
 * Walking a tree of elements. The default methods read an element's own children; an
 * implementation may override childrenOf to walk another structure.
 */
public interface Traversal {

    default List<? extends Node> childrenOf(Element element) {
        return element.getChildren();
    }

    default int countChildren(Scope scope) {
        return TraversalOps.countChildren(this, scope);
    }

    default Child createChild(Scope scope, int index) {
        return TraversalOps.createChild(this, scope, index);
    }

    default Node firstChild(Element element) {
        return TraversalOps.firstChild(this, element);
    }

    default boolean isLeafElement(Element element) {
        return TraversalOps.isLeafElement(this, element);
    }

    default Node lastChild(Element element) {
        return TraversalOps.lastChild(this, element);
    }

    default Sibling siblingsOf(Element parent) {
        return TraversalOps.siblingsOf(this, parent);
    }

    /** The default behaviour, callable with an explicit traversal. */
    final class TraversalOps {
        private TraversalOps() { }

        public static int countChildren(Traversal traversal, Scope scope) {
            return traversal.childrenOf(scope).size();
        }

        /** The child at [index]; throws IndexOutOfBoundsException outside 0 until the count. */
        public static Child createChild(Traversal traversal, Scope scope, int index) {
            return new Child(scope, index, traversal.childrenOf(scope).get(index));
        }

        /** The first child, or null when there is none. */
        public static Node firstChild(Traversal traversal, Element element) {
            List<? extends Node> children = traversal.childrenOf(element);
            return children.isEmpty() ? null : children.get(0);
        }

        /** True for a Leaf, and for any element without children. */
        public static boolean isLeafElement(Traversal traversal, Element element) {
            return element instanceof Leaf || traversal.childrenOf(element).isEmpty();
        }

        public static Node lastChild(Traversal traversal, Element element) {
            List<? extends Node> children = traversal.childrenOf(element);
            return children.isEmpty() ? null : children.get(children.size() - 1);
        }

        public static Sibling siblingsOf(Traversal traversal, Element parent) {
            return new Sibling(parent, traversal.childrenOf(parent));
        }
    }
}
