package graph.core;

/** The child at an index of a scope. */
public final class Child {
    public final Scope scope;
    public final int index;
    public final Node node;

    public Child(Scope scope, int index, Node node) {
        this.scope = scope;
        this.index = index;
        this.node = node;
    }
}
