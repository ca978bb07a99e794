/*
 * Builds a two-point line drawing from the config-resolved "trendLine" style group, then registers
 * one line handle and two point handles with the base component. The line handle is registered
 * with the points of all three handles. Each point handle is paired only with its own end of the
 * line. applyStatus later shows or hides each handle according to its own style.
 */
package app.chart.drawtool;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import element.PointStyle;
import element.SegmentStyle;
import handles.SegmentHandle;
import handles.ValueHandle;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import style.DrawStyle;

/**
 * A straight line between two tapped points. Each point drags its own end; the line drags both.
 * Its look is the "trendLine" style: the "line" element and the two point styles.
 */
public class TrendLineComponent extends DrawComponentBase {
    private final SegmentStyle lineStyle;
    private final PointStyle firstPointStyle, secondPointStyle;
    private final SegmentHandle lineHandle;
    private final ValueHandle firstPointHandle, secondPointHandle;

    public TrendLineComponent(DrawContext context, ComponentConfig config) {
        super(DrawLineType.TREND_LINE, ComponentArrangeType.PLOT_DATA, config);
        // The group is dereferenced below without a null check, so this lookup must yield a style
        // group.
        DrawStyle group = context.getPlugin(ComponentConfig.resolveKey(config, "trendLine"));

        // Each style falls back to a default created from the context when the group's element is
        // absent or of another kind.
        lineStyle = DrawStyles.orDefault(context, group.getComponentStyle("line"), SegmentStyle.class, SegmentStyle::new);
        firstPointStyle = DrawStyles.orDefault(context, group.getPointStyle(0), PointStyle.class, PointStyle::new);
        secondPointStyle = DrawStyles.orDefault(context, group.getPointStyle(1), PointStyle.class, PointStyle::new);

        lineHandle = new SegmentHandle(context).withStyle(lineStyle.getStyle());
        firstPointHandle = new ValueHandle(context).withStyle(firstPointStyle.getStyle());
        secondPointHandle = new ValueHandle(context).withStyle(secondPointStyle.getStyle());

        // The line handle's set gathers the points of all three handles, so moving the line
        // carries both point markers along with it.
        PlotPointSet allPoints = new PlotPointSet();
        allPoints.addAll(lineHandle.getPointSet());
        allPoints.addAll(firstPointHandle.getPointSet());
        allPoints.addAll(secondPointHandle.getPointSet());

        // The first point is tied to the line's startPoint and the second to its endPoint, so
        // dragging a point moves only that end.
        PlotPointSet firstPointSet = new PlotPointSet();
        firstPointSet.add(firstPointHandle.startPoint, lineHandle.startPoint);
        PlotPointSet secondPointSet = new PlotPointSet();
        secondPointSet.add(secondPointHandle.startPoint, lineHandle.endPoint);

        addHandle(lineHandle, allPoints);
        addPairedHandle(firstPointHandle, firstPointSet, firstPointSet);
        addPairedHandle(secondPointHandle, secondPointSet, secondPointSet);
    }

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        // Visibility follows each element's style for the given status, so the point markers can
        // be hidden while the line stays shown.
        lineHandle.setVisible(lineStyle.isVisibleIn(status));
        firstPointHandle.setVisible(firstPointStyle.isVisibleIn(status));
        secondPointHandle.setVisible(secondPointStyle.isVisibleIn(status));
    }
}
