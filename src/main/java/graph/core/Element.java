package graph.core;

import java.util.Collections;
import java.util.List;

/**
 * A member of a tree: it may hold child nodes, in order. Leaves hold none.
 */
public interface Element {
    default List<? extends Node> getChildren() {
        return Collections.emptyList();
    }
}
