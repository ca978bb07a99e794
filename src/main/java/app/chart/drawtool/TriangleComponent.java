/*
 * A triangle drawing: ShapeComponent places, drags and styles it; this class gives only the shape
 * type and the "triangle" style key.
 */
package app.chart.drawtool;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentConfig;

public class TriangleComponent extends ShapeComponent {

    public TriangleComponent(DrawContext context, ComponentConfig config) {
        super(context, DrawLineType.TRIANGLE, config);
    }

    @Override
    protected String getShapeKey() {
        // A constant with no field use, as ShapeComponent's constructor needs.
        return "triangle";
    }
}
