package graph.core;

/** An element whose children are counted and addressed by index. */
public interface Scope extends Element {
}
