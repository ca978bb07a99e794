/*
 * Declares what a chart view must offer to host line drawing. A client picks the line type and
 * options to draw, registers a renderer callback, saves or restores the whole DrawLineModel, feeds
 * touch events, and switches drawing and chart mode. The host paints drawn lines in two passes per
 * frame, behind and in front of the chart content, using the same ChartLayout.
 */
package app.drawing;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.chart.drawtool.DrawComponent;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.DrawLineModel;
import simplex.macaron.chart.drawline.model.ComponentArgument;

public interface DrawLineHost {
    void setDrawLineType(DrawLineType drawLineType, ComponentArgument drawLineOptions);
    void setDrawLineListener(ComponentRenderer drawLineCallback);
    DrawLineModel getDrawLineModel();
    void setDrawLineModel(DrawLineModel drawLineModel);
    boolean handleTouch(MotionEvent event);
    DrawComponent getSelectedDrawLine();
    void setDrawingEnabled(boolean enable);
    boolean isDrawLineMode();

    void drawBackground(Canvas canvas, ChartLayout chartLayout);
    void drawForeground(Canvas canvas, ChartLayout chartLayout);

    void setChartMode(ChartMode chartMode);
}
