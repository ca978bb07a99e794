/*
 * Implements DrawContext by handing each call to the ChartView, the XYPlot or the owning
 * DefaultDrawLineManager, so drawing components see one object instead of three. It keeps only one
 * piece of changing state, the current ChartLayout. DefaultDrawLineManager stores that layout at
 * the start of each non-empty draw pass, and getLayoutState and getPlotBounds depend on it. Every
 * other getter reads its source fresh on each call.
 */
package app.drawing;

import android.content.Context;
import android.graphics.RectF;

import java.text.DateFormat;
import java.text.NumberFormat;

import plot.XYPlot;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.CoordinateMapper;
import simplex.macaron.chart.SingleItemController;
import simplex.macaron.chart.axis.DateAxis;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.MagneticPosition;
import style.DrawStyle;
import style.DrawStyleRepository;

public class ChartDrawContext implements DrawContext {

    private final ChartView chartView;
    private final CoordinateMapper coordinateMapper;
    private final XYPlot chartData;
    private final DefaultDrawLineManager lineManager;
    /**
     * Null until setLayoutState runs; getPlotBounds dereferences it, so plot-bound lookups made
     * before the first draw pass throw NullPointerException.
     */
    private ChartLayout layoutState;

    public ChartDrawContext(DefaultDrawLineManager lineManager, ChartView chartView, XYPlot chartData) {
        this.lineManager = lineManager;
        this.chartView = chartView;
        this.chartData = chartData;
        // Built once from the view and returned to every caller of getCoordinateMapper.
        this.coordinateMapper = new CoordinateMapper(chartView);
    }

    /**
     * Package-private; the manager calls it in drawBackground and drawForeground before any
     * component reads plot bounds.
     */
    void setLayoutState(ChartLayout layoutState) {
        this.layoutState = layoutState;
    }

    @Override
    public DateFormat getDateFormat() {
        // Assumes the domain axis is a DateAxis over an AbstractTimeDataset, otherwise the cast
        // throws ClassCastException. The format uses the dataset's time zone.
        DateAxis domainAxis;
        return (domainAxis = (DateAxis) chartView.getDomainAxis()).getFormatter()
                .createFormat(domainAxis.getDataset().getTimeZone());
    }

    @Override
    public boolean isInteractive() {
        // Interactivity here means only that magnetic mode is on in the chart view.
        return chartView.isMagneticModeEnabled();
    }

    @Override
    public CoordinateMapper getCoordinateMapper() {
        return coordinateMapper;
    }

    @Override
    public SingleItemController getResourceResolver() {
        return chartView.getResourceResolver();
    }

    @Override
    public double[] getDomainValues() {
        return chartData.getRangeAxis().getValues();
    }

    @Override
    public boolean isEditMode() {
        return chartView.getChartMode() == ChartMode.EDIT;
    }

    @Override
    public <T extends DrawStyle> T getPlugin(String id) {
        // Passes this context along so the repository can build the style against the current
        // chart.
        return getStyleRepository().getStyle(this, id);
    }

    @Override
    public MagneticPosition getMagneticPosition() {
        return chartView.getMagneticPosition();
    }

    @Override
    public Context getContext() {
        return chartView.getContext();
    }

    @Override
    public ChartLayout getLayoutState() {
        return layoutState;
    }

    @Override
    public NumberFormat getNumberFormat() {
        return chartData.getValueNumberFormat();
    }

    @Override
    public void invalidate() {
        chartView.invalidate();
    }

    @Override
    public AbstractTimeDataset getTimeDataset() {
        return chartView.getTimeDataset();
    }

    @Override
    public RectF getArrangedBounds(ComponentArrangeType arrangeType) {
        // Delegates back to the manager's getRegion, so it throws IllegalArgumentException for
        // unsupported arrangement types and needs a layout for plot-based ones.
        return lineManager.getRegion(arrangeType);
    }

    @Override
    public ChartLayout.ChartGroup getPlotBounds() {
        // Picks the layout group whose name matches this plot's name in the layout set most
        // recently.
        return layoutState.findGroup(chartData.name);
    }

    @Override
    public double[] getRangeValues() {
        return chartData.getDomainAxis().getValues();
    }

    @Override
    public XYPlot getChartData() {
        return chartData;
    }

    public ChartResource getChartResources() {
        return chartView.getChartResources();
    }

    public DrawStyleRepository getStyleRepository() {
        return lineManager.getStyleRepository();
    }

    public boolean isDataLoaded() {
        // Reports the view's drag-subject flag; the manager's drawSelected uses it to decide
        // whether the selected component's overlay is drawn.
        return chartView.isDragSubjectEnabled();
    }
}
