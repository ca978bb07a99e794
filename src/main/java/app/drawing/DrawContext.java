/*
 * Defines the view of the chart that components, styles and renderers get. It covers formats,
 * coordinate mapping, axis values, layout and plot bounds, the time dataset, clip bounds per
 * arrangement type, style lookup by id and redraw requests. ChartDrawContext implements it, and
 * layout-based calls need a layout set on it first.
 */
package app.drawing;

import android.content.Context;
import android.graphics.RectF;

import java.text.DateFormat;
import java.text.NumberFormat;

import plot.XYPlot;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.CoordinateMapper;
import simplex.macaron.chart.SingleItemController;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.MagneticPosition;
import style.DrawStyle;

public interface DrawContext {

    boolean isInteractive();

    CoordinateMapper getCoordinateMapper();

    SingleItemController getResourceResolver();

    double[] getDomainValues();

    boolean isEditMode();

    <T extends DrawStyle> T getPlugin(String id);

    MagneticPosition getMagneticPosition();

    Context getContext();

    ChartLayout getLayoutState();

    NumberFormat getNumberFormat();

    void invalidate();

    AbstractTimeDataset getTimeDataset();

    RectF getArrangedBounds(ComponentArrangeType arrangeType);

    DateFormat getDateFormat();

    ChartLayout.ChartGroup getPlotBounds();

    double[] getRangeValues();

    XYPlot getChartData();
}
