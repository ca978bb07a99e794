package graph.core;

/** An element that can stand as a child of another element. */
public interface Node extends Element {
}
