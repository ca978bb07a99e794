/*
 * Holds a fixed list of one parent's children. The constructor copies the given list and makes it
 * read-only, so later changes to the source do not show here.
 */
package graph.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The children of one parent, in order: each other's siblings. */
public final class Sibling implements Iterable<Node> {
    public final Element parent;
    private final List<Node> nodes;

    public Sibling(Element parent, List<? extends Node> nodes) {
        this.parent = parent;
        // Passing a null nodes list throws here, when the copy is made.
        this.nodes = Collections.unmodifiableList(new ArrayList<>(nodes));
    }

    public int size() {
        return nodes.size();
    }

    public Node get(int index) {
        // Throws IndexOutOfBoundsException unless index is from 0 to size minus one.
        return nodes.get(index);
    }

    @Override
    public Iterator<Node> iterator() {
        return nodes.iterator();
    }
}
