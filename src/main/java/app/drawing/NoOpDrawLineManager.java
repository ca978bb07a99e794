/*
 * A DrawLineHost that does nothing, returned by DefaultDrawLineManager.create when the chart
 * resources have no DRAW_LINE entry. handleTouch and isDrawLineMode report false, so touches fall
 * through to the chart, and the setters and draw calls do nothing.
 */
package app.drawing;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.chart.drawtool.DrawComponent;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineModel;

public class NoOpDrawLineManager implements DrawLineHost {

    @Override
    public boolean handleTouch(MotionEvent e) {
        return false;
    }

    @Override
    public boolean isDrawLineMode() {
        return false;
    }

    @Override
    public void setDrawLineListener(ComponentRenderer renderer) {
    }

    @Override
    public void setDrawLineType(DrawLineType type, ComponentArgument argument) {
    }

    @Override
    public void setDrawingEnabled(boolean enabled) {
    }

    @Override
    public void drawBackground(Canvas canvas, ChartLayout layoutState) {
    }

    @Override
    public void drawForeground(Canvas canvas, ChartLayout layoutState) {
    }

    @Override
    public void setDrawLineModel(DrawLineModel drawLineModel) {
    }

    @Override
    public DrawComponent getSelectedDrawLine() {
        return null;
    }

    @Override
    public DrawLineModel getDrawLineModel() {
        // The full manager always returns a model here, so callers that can get either host must
        // handle null, as they must for getSelectedDrawLine.
        return null;
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
    }
}
