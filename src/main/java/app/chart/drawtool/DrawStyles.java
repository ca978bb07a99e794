package app.chart.drawtool;

import java.util.function.Supplier;

import app.drawing.DrawContext;
import style.StyleSetPair;

/**
 * Element styles of a drawing with a fallback: the resource's style when it defines one of the
 * expected kind, else the kind's default look.
 */
final class DrawStyles {
    private DrawStyles() { }

    @SuppressWarnings("unchecked")
    static <T extends StyleSetPair> T orDefault(DrawContext context, StyleSetPair style, Class<T> kind, Supplier<T> create) {
        if (kind.isInstance(style)) {
            return (T) style;
        }
        return (T) create.get().create(context, null);
    }
}
