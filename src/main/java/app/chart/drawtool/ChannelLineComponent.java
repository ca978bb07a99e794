/*
 * Builds a three-point channel drawing tool on DrawComponentBase from a trend segment, a channel
 * segment and a connecting segment, each styled from a channel plugin. Each point handle shares a
 * point set with the segment ends at its spot, so placing or dragging a point moves those ends
 * with it. While creating, the user places the first two points, and tryFinish then derives the
 * third from the trend end point and the chart domain. After a model load, a finished creation or
 * a drag on a point handle, updateChannelHandles re-derives the channel segment from the trend
 * segment's vector.
 */
package app.chart.drawtool;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import simplex.macaron.chart.OptionalPoint;
import app.drawing.DrawContext;
import style.ChannelLineDrawing;
import element.SegmentStyle;
import element.PointStyle;
import handles.SegmentHandle;
import handles.TimePointHandle;
import handles.ValueHandle;
import handles.Handle;
import touch.DragEvent;
import touch.DragListener;
import touch.PointSetListener;

// The first and second points are the ends of the trend line; the third point places the channel line.
public class ChannelLineComponent extends DrawComponentBase {

    private final ChannelLineDrawing channelGroup;
    private final SegmentStyle trendStyle, channelStyle, connectStyle;
    private final PointStyle firstPointStyle, secondPointStyle, thirdPointStyle;
    private final SegmentHandle trendHandle, channelHandle, connectHandle;
    private final ValueHandle firstPointHandle, secondPointHandle, thirdPointHandle;
    /**
     * Per-point sets: first is the first point with the trend start; second is the second point
     * with the trend end and the connect start; third is the third point with the channel end and
     * the connect end. The connecting segment therefore always joins the trend end to the channel
     * end.
     */
    private final PlotPointSet firstPointSet, secondPointSet, thirdPointSet;

    public ChannelLineComponent(DrawContext context, ComponentConfig config) {

        super(DrawLineType.CHANNEL_LINE, ComponentArrangeType.PLOT_DATA, config);

        // The plugin key comes from the config, so a config can select another channel style
        // group. The cast expects that plugin to be a ChannelLineDrawing.
        channelGroup = (ChannelLineDrawing)context.getPlugin(ComponentConfig.resolveKey(config, "channelLine"));

        trendStyle = (SegmentStyle)channelGroup.getComponentStyle("trendLine");
        channelStyle = (SegmentStyle)channelGroup.getComponentStyle("channelLine");
        connectStyle = (SegmentStyle)channelGroup.getComponentStyle("connectLine");

        // Point styles are fetched by index 0, 1 and 2, matching the order in which the point
        // handles are registered as creating handles below.
        firstPointStyle = (PointStyle)channelGroup.getPointStyle(0);
        secondPointStyle = (PointStyle)channelGroup.getPointStyle(1);
        thirdPointStyle = (PointStyle)channelGroup.getPointStyle(2);

        trendHandle = new SegmentHandle(context).withStyle(trendStyle.getStyle());
        channelHandle = new SegmentHandle(context).withStyle(channelStyle.getStyle());
        connectHandle = new SegmentHandle(context).withStyle(connectStyle.getStyle());

        firstPointHandle = new ValueHandle(context).withStyle(firstPointStyle.getStyle());
        secondPointHandle = new ValueHandle(context).withStyle(secondPointStyle.getStyle());
        thirdPointHandle = new ValueHandle(context).withStyle(thirdPointStyle.getStyle());

        // points moved together with the trend line
        PlotPointSet pointSet = new PlotPointSet();
        pointSet.addAll(firstPointHandle.getPointSet());
        pointSet.addAll(secondPointHandle.getPointSet());
        pointSet.addAll(trendHandle.getPointSet());
        pointSet.add(connectHandle.startPoint);

        // points moved together with the channel line
        PlotPointSet channelPointSet = new PlotPointSet();
        channelPointSet.addAll(thirdPointHandle.getPointSet());
        channelPointSet.addAll(channelHandle.getPointSet());
        channelPointSet.add(connectHandle.endPoint);

        PlotPointSet allPointSet = new PlotPointSet();
        allPointSet.addAll(firstPointHandle.getPointSet());
        allPointSet.addAll(secondPointHandle.getPointSet());
        allPointSet.addAll(trendHandle.getPointSet());
        allPointSet.addAll(thirdPointHandle.getPointSet());
        allPointSet.addAll(channelHandle.getPointSet());
        allPointSet.addAll(connectHandle.getPointSet());

        firstPointSet = new PlotPointSet();
        firstPointSet.add(firstPointHandle.startPoint, trendHandle.startPoint);
        secondPointSet = new PlotPointSet();
        secondPointSet.add(secondPointHandle.startPoint, trendHandle.endPoint, connectHandle.startPoint);
        thirdPointSet = new PlotPointSet();
        thirdPointSet.add(thirdPointHandle.startPoint, channelHandle.endPoint, connectHandle.endPoint);

        // Dragging the connecting segment moves every point, dragging the trend segment moves only
        // the trend side, and dragging the channel segment moves only the channel side. Fixed
        // handles are hit-tested in reverse order, so a touch is checked against channel, then
        // trend, then connect.
        addHandle(connectHandle, allPointSet);
        addHandle(trendHandle, pointSet);
        addHandle(channelHandle, channelPointSet);
        // ValueHandle is accepted here as a TimePointHandle. The order first, second, third sets
        // the order in which creation fills the points and the index each point takes in the saved
        // model.
        addPairedHandle(firstPointHandle, firstPointSet, firstPointSet);
        addPairedHandle(secondPointHandle, secondPointSet, secondPointSet);
        addPairedHandle(thirdPointHandle, thirdPointSet, thirdPointSet);
    }

    /**
     * Shifts the channel segment's end point by the trend vector (trend start minus trend end) and
     * passes the result to channelHandle.setPoint. For example, a trend from (0,10) to (4,14)
     * gives an offset of (-4,-4), so a channel end at (4,20) yields (0,16). It does nothing until
     * all three points exist.
     */
    private void updateChannelHandles() {
        final OptionalPoint trendStartPoint = trendHandle.getStartPoint(),
                trendEndPoint = trendHandle.getEndPoint(),
                channelStartPoint = channelHandle.getEndPoint();
        if (trendStartPoint != null && trendEndPoint != null && channelStartPoint != null) {
            OptionalPoint offset = trendStartPoint.minus(trendEndPoint);
            channelHandle.setPoint(channelStartPoint.offset(offset.xValue, offset.yValue));
        }
    }

    @Override
    protected void onStatusChanged(DrawComponentStatus status) {
        // The base call applies style visibility first. The connecting segment is then enabled
        // only while creating or selecting and disabled in every other status, such as IDLE.
        super.onStatusChanged(status);
        switch (status) {
            case CREATING:
            case SELECTING:
                connectHandle.setEnabled(true);
                break;
            default:
                connectHandle.setEnabled(false);
        }
    }

    @Override
    public boolean fromModel(DrawContext context, DrawLineComponentModel model) {
        // The channel segment is recomputed only after every stored point has been restored. When
        // the load fails, the partly restored points are left as they are.
        if (super.fromModel(context, model)) {
            updateChannelHandles();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean acceptsTarget(DragEvent event) {
        // Unless the channel anchor is magnetic, an event on the third point handle is never
        // accepted as a target. Any other handle still goes through the base check.
        if (channelGroup.isChannelAnchorMagnetic()) {
            return super.acceptsTarget(event);
        } else {
            return event.getHandle() != thirdPointHandle && super.acceptsTarget(event);
        }
    }

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        // Visibility of each handle follows its own style for the given status, so the segments
        // and the points can be shown or hidden independently.
        trendHandle.setVisible(trendStyle.isVisibleIn(status));
        channelHandle.setVisible(channelStyle.isVisibleIn(status));
        connectHandle.setVisible(connectStyle.isVisibleIn(status));
        firstPointHandle.setVisible(firstPointStyle.isVisibleIn(status));
        secondPointHandle.setVisible(secondPointStyle.isVisibleIn(status));
        thirdPointHandle.setVisible(thirdPointStyle.isVisibleIn(status));
    }

    @Override
    protected boolean tryFinish(DrawContext context) {
        // once the trend line has two points, the third point is placed off the trend line's end point

        int count = 0;
        // Counts the creating handles that already hold a point. Because the first two are filled
        // by touches, a count of 2 means the user has finished placing the trend line.
        for (Handle handle: creatingHandles) {
            if (!handle.isEmpty()) {
                count++;
            }
        }

        if (count >= 2) {
            double[] domain = context.getDomainValues();
            // Index 0 is read as the top of the domain and index 1 as the bottom. The offset is
            // that span times the plugin's margin ratio.
            double max = domain[0], min = domain[1];
            double mid = (max + min) / 2, offset = (max - min) * channelGroup.getChannelLineMarginRatio();
            // shift the other way when the end point is at or past the middle
            if (trendHandle.getEndPoint().yValue >= mid) {
                offset = 0 - offset;
            }
            // Writing through thirdPointSet places the third point, the channel end and the
            // connect end in one step, before the channel segment is derived from them.
            thirdPointSet.setAll(trendHandle.getEndPoint().offset(0, offset));
            updateChannelHandles();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected DragListener createListener(Handle handle) {
        // The base listener first moves the handle's alternate point set. Only drags on
        // TimePointHandle instances, which the three point handles are, then re-derive the channel
        // segment. Segment drags translate whole point sets and skip this step.
        return new PointSetListener(handleListeners.get(handle).altPoints) {
            @Override
            public void onDragStarted(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
                super.onDragStarted(event, oldValue, newValue);
                if (event.getHandle() instanceof TimePointHandle) {
                    updateChannelHandles();
                }
            }

            @Override
            public void onDragged(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
                super.onDragged(event, oldValue, newValue);
                if (event.getHandle() instanceof TimePointHandle) {
                    updateChannelHandles();
                }
            }
        };
    }
}
