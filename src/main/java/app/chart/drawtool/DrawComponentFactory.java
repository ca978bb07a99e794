package app.chart.drawtool;

import app.drawing.DrawContext;
import app.drawing.DrawLineFactory;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineOptions;

/**
 * Makes the drawing component of a type from the arguments a drawing is created or restored with;
 * the components themselves come from {@link DrawLineFactory#createDrawLine}.
 */
public final class DrawComponentFactory {
    private DrawComponentFactory() { }

    public static DrawComponent create(DrawContext context, DrawLineType type, ComponentArgument argument) {
        return DrawLineFactory.createDrawLine(context, type, DrawLineOptions.of(argument));
    }
}
