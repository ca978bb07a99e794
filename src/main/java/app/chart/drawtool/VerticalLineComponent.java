package app.chart.drawtool;

import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.drawline.DrawLineType;
import handles.Handle;
import simplex.macaron.chart.drawline.model.ComponentConfig;

/** A vertical line at one bar, labelled with its date; its look is the "verticalLine" style. */
public class VerticalLineComponent extends MarkedLineComponent {

    public VerticalLineComponent(DrawContext context, ComponentConfig config) {
        super(context, DrawLineType.VERTICAL_LINE, config);
    }

    @Override
    protected void setHandlePoint(Handle handle, OptionalPoint point) {
        // Drops y and stands on a whole bar; null still clears the line.
        super.setHandlePoint(handle, point != null && point.hasX() ? OptionalPoint.ofX(Math.round(point.xValue)) : null);
    }

    @Override
    protected String getLineKey() {
        return "verticalLine";
    }
}
