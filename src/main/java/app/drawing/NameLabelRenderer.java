/*
 * Draws the name of a component's active handle as a text label in the top-right corner of the
 * plot's data area. bind must run before draw, since it creates the painter from the style config.
 * draw returns early when the name is null or empty.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import element.StyleFactory;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import app.chart.drawtool.DrawComponent;
import painter.TextLabelPainter;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import style.StyleSetPair;

public class NameLabelRenderer implements ComponentRenderer {

    private TextLabelPainter labelPainter;

    @Override
    public void draw(Canvas canvas, DrawContext drawContext, DrawComponent component) {
        String name = component.getActiveHandle().getName();

        if (TextUtils.isEmpty(name)) {
            return;
        }

        labelPainter.setText(name);

        RectF plotArea = drawContext.getPlotBounds().getDataBounds();
        RectF labelBox = labelPainter.measure(new PointF(plotArea.right, plotArea.top));

        // measure gives the label size, and the label's centre is placed half a width in from the
        // right edge and half a height down from the top, inset by the padding. Example: right
        // 800, width 100 and right padding 8 give x = 800 - 50 - 8 = 742.
        labelPainter.setPosition(new PointF(
                plotArea.right - (labelBox.width() / 2) - labelPainter.getPadding().right,
                plotArea.top + (labelBox.height() / 2) + labelPainter.getPadding().top
        ));

        labelPainter.draw(drawContext, canvas);
    }

    @Override
    public ComponentRenderer bind(DrawContext drawContext, ComponentConfig config) {
        // The painter always takes the IDLE status style, whatever state the drawn component is
        // in.
        StyleSetPair pair = new StyleFactory().createStyles(drawContext, config);
        labelPainter = new TextLabelPainter(drawContext)
                .setSelector((StyleFactory.ComponentStyleSelector) pair.getSelector())
                .setStatus((StyleFactory.ComponentStyleStatus) pair.getStatus(DrawComponentStatus.IDLE));
        return this;
    }
}
