/*
 * Builds a line tool made of a single oriented line, two oriented markers and one point handle,
 * all sharing one point set. Placing or dragging any of them therefore moves the whole line. The
 * line type chooses the orientation and arrangement, and the subclass's getLineKey chooses the
 * style plugin. The point handle is the only creating handle, so a single touch creates the line.
 * The plot marker is disabled during a drag and re-enabled when the drag ends.
 */
package app.chart.drawtool;

import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import simplex.macaron.chart.OptionalPoint;
import app.drawing.DrawContext;
import element.LineStyle;
import element.MarkerStyle;
import element.PointStyle;
import handles.OrientedLineHandle;
import handles.OrientedMarkerHandle;
import handles.ValueHandle;
import handles.Handle;
import style.DrawStyle;
import touch.DragEvent;
import touch.PointSetListener;
import touch.DragListener;

public abstract class MarkedLineComponent extends DrawComponentBase {
    private final DrawStyle group;
    private final LineStyle lineStyle;
    private final MarkerStyle axisMarkerStyle, plotMarkerStyle;
    private final PointStyle pointStyle;
    private final OrientedLineHandle lineHandle;
    private final OrientedMarkerHandle axisMarkerHandle, plotMarkerHandle;
    private final ValueHandle pointHandle;
    private final PlotPointSet pointSet;

    protected MarkedLineComponent(DrawContext context, DrawLineType lineType, ComponentConfig config) {

        // HORIZONTAL_LINE gets a horizontal arrangement, and every other line type is treated as
        // vertical.
        super(lineType, lineType == DrawLineType.HORIZONTAL_LINE ?
                ComponentArrangeType.PLOT_HORIZONTAL : ComponentArrangeType.PLOT_VERTICAL, config);

        // getLineKey is called while the superclass constructor runs, before any subclass
        // constructor body, so an override must not rely on subclass fields. The shown overrides
        // return constants.
        group = context.getPlugin(ComponentConfig.resolveKey(config, getLineKey()));

        lineStyle = (LineStyle)group.getComponentStyle("line");
        axisMarkerStyle = (MarkerStyle)group.getComponentStyle("axisMarker");
        plotMarkerStyle = (MarkerStyle)group.getComponentStyle("plotMarker");
        pointStyle = (PointStyle)group.getPointStyle(0);

        final Orientation orientation = lineType == DrawLineType.HORIZONTAL_LINE ?
                Orientation.HORIZONTAL : Orientation.VERTICAL;

        lineHandle = new OrientedLineHandle(context, orientation).withStyle(lineStyle.getStyle());
        // The trailing index is 0 for the axis marker and 1 for the plot marker.
        axisMarkerHandle = (OrientedMarkerHandle)new OrientedMarkerHandle(context, orientation, 0)
                .withMarkerStyle(axisMarkerStyle.getStyle());
        plotMarkerHandle = (OrientedMarkerHandle)new OrientedMarkerHandle(context, orientation, 1)
                .withMarkerStyle(plotMarkerStyle.getStyle());
        // The plot marker starts disabled, and the listener only re-enables it at the end of a
        // drag.
        plotMarkerHandle.setEnabled(false);
        pointHandle = new ValueHandle(context).withStyle(pointStyle.getStyle());

        // One shared set holds every point, so writing any handle's point moves the line, both
        // markers and the point handle together.
        pointSet = new PlotPointSet();
        pointSet.addAll(lineHandle.getPointSet());
        pointSet.addAll(axisMarkerHandle.getMarkerPointSet());
        pointSet.addAll(plotMarkerHandle.getMarkerPointSet());
        pointSet.addAll(pointHandle.getPointSet());

        addHandle(lineHandle, pointSet);
        addHandle(axisMarkerHandle, pointSet);
        addHandle(plotMarkerHandle, pointSet);
        // Registered as the only creating handle, so creation finishes as soon as this one point
        // is placed.
        addPairedHandle(pointHandle, pointSet, pointSet);
    }

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        lineHandle.setVisible(lineStyle.isVisibleIn(status));
        axisMarkerHandle.setMarkerVisible(axisMarkerStyle.isVisibleIn(status));
        plotMarkerHandle.setMarkerVisible(plotMarkerStyle.isVisibleIn(status));
        pointHandle.setVisible(pointStyle.isVisibleIn(status));
    }

    protected abstract String getLineKey();

    public OptionalPoint getValue() {
        // Reads the point handle. HorizontalLineComponent keeps this value as y alone.
        return pointHandle.getPoint();
    }

    public void setPlotPoint(OptionalPoint point) {
        // Writes one point to every member of the shared set, moving the whole line.
        pointSet.setAll(point);
    }

    @Override
    protected DragListener createListener(Handle handle) {
        return new MarkedLineListener(handleListeners.get(handle).altPoints);
    }

    /**
     * Moves the shared set like PointSetListener, and keeps the plot marker disabled from each
     * drag step until the drag ends.
     */
    protected class MarkedLineListener extends PointSetListener {

        MarkedLineListener(PlotPointSet points) {
            super(points);
        }

        @Override
        public void onDragged(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
            super.onDragged(event, oldValue, newValue);
            plotMarkerHandle.setEnabled(false);
        }

        @Override
        public void onDragEnded(DragEvent event, OptionalPoint value) {
            super.onDragEnded(event, value);
            plotMarkerHandle.setEnabled(true);
        }
    }
}
