/*
 * A rectangle drawing. ShapeComponent builds its handles and styles, taking the point count from
 * the RECTANGLE handle and the look from the "rectangle" style group.
 */
package app.chart.drawtool;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentConfig;

public class RectangleComponent extends ShapeComponent {

    public RectangleComponent(DrawContext context, ComponentConfig config) {
        super(context, DrawLineType.RECTANGLE, config);
    }

    @Override
    protected String getShapeKey() {
        return "rectangle";
    }
}
