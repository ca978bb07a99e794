/*
 * An ellipse drawing tool that hands ShapeComponent the ELLIPSE line type and "ellipse" as its
 * shape key.
 */
package app.chart.drawtool;

import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import app.drawing.DrawContext;

public class EllipseComponent extends ShapeComponent {

    public EllipseComponent(DrawContext context, ComponentConfig config) {
        super(context, DrawLineType.ELLIPSE, config);
    }

    @Override
    protected String getShapeKey() {
        return "ellipse";
    }
}
