package app.chart.drawtool;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import element.PointStyle;
import element.ShapeStyle;
import handles.ShapeHandle;
import handles.ValueHandle;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import style.DrawStyle;

/**
 * A closed shape placed by tapping its points: two corners for a rectangle or an ellipse, three
 * points for a triangle. Each point drags its own corner; the shape drags them all. The look is the
 * style named by getShapeKey: its "shape" element and one point style per point.
 */
public abstract class ShapeComponent extends DrawComponentBase {
    private final ShapeStyle shapeStyle;
    private final PointStyle[] pointStyles;
    private final ShapeHandle shapeHandle;
    private final ValueHandle[] pointHandles;

    protected ShapeComponent(DrawContext context, DrawLineType shapeType, ComponentConfig config) {
        super(shapeType, ComponentArrangeType.PLOT_DATA, config);
        // getShapeKey is called from this constructor, so subclasses must return the key without
        // using their own fields.
        DrawStyle group = context.getPlugin(ComponentConfig.resolveKey(config, getShapeKey()));

        shapeStyle = DrawStyles.orDefault(context, group.getComponentStyle("shape"), ShapeStyle.class, ShapeStyle::new);
        shapeHandle = new ShapeHandle(context, shapeType)
                .withStyle(shapeStyle.getStyle(), shapeStyle.fillColorOf(shapeStyle.getStyle()));

        int count = shapeHandle.getPointCount();
        pointStyles = new PointStyle[count];
        pointHandles = new ValueHandle[count];
        PlotPointSet[] pointSets = new PlotPointSet[count];
        PlotPointSet allPoints = new PlotPointSet();
        allPoints.addAll(shapeHandle.getPointSet());
        for (int i = 0; i < count; i++) {
            pointStyles[i] = DrawStyles.orDefault(context, group.getPointStyle(i), PointStyle.class, PointStyle::new);
            pointHandles[i] = new ValueHandle(context).withStyle(pointStyles[i].getStyle());
            pointSets[i] = new PlotPointSet();
            pointSets[i].add(pointHandles[i].startPoint, shapeHandle.getPlotPoint(i));
            allPoints.addAll(pointHandles[i].getPointSet());
        }

        addHandle(shapeHandle, allPoints);
        for (int i = 0; i < count; i++) {
            addPairedHandle(pointHandles[i], pointSets[i], pointSets[i]);
        }
    }

    protected abstract String getShapeKey();

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        shapeHandle.setVisible(shapeStyle.isVisibleIn(status));
        for (int i = 0; i < pointHandles.length; i++) {
            pointHandles[i].setVisible(pointStyles[i].isVisibleIn(status));
        }
    }
}
