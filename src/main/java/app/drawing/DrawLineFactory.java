/*
 * Turns drawing requests into concrete chart objects through three switch-based factories. A
 * DrawLineType picks the DrawComponent subclass, a style name picks a DrawStyle, and the
 * "elementType" string inside a ComponentConfig picks a StyleSetPair builder. Each method is
 * static and keeps no state: the context and options or config are passed unchanged to the object
 * it creates. Unknown line types and element types throw, while an unknown style name falls back
 * to a plain DrawStyle.
 */
package app.drawing;

import app.chart.drawtool.ChannelLineComponent;
import app.chart.drawtool.DrawComponent;
import app.chart.drawtool.EllipseComponent;
import app.chart.drawtool.HorizontalLineComponent;
import app.chart.drawtool.RectangleComponent;
import app.chart.drawtool.TrendLineComponent;
import app.chart.drawtool.TriangleComponent;
import app.chart.drawtool.VerticalLineComponent;

import element.LineStyle;
import element.MarkerStyle;
import element.PathStyle;
import element.PointStyle;
import element.SegmentStyle2;
import element.ShapeStyle;
import element.StyleFactory;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.model.DrawLineOptions;
import style.DrawStyle;
import style.StyleSetPair;
import style.ChannelLineDrawing;

/**
 * Contains static factory methods for {@code DrawComponent}, {@code DrawStyle} and {@code StyleSetPair} inheritors.
 */
public class DrawLineFactory {
    /**
     * Creates drawing line for chart.
     */
    public static DrawComponent createDrawLine(DrawContext chart, DrawLineType drawLineType, DrawLineOptions drawLineOptions) {
        // A null drawLineType throws NullPointerException from the enum switch before any case is
        // tried.
        switch (drawLineType) {
            case TREND_LINE: return new TrendLineComponent(chart, drawLineOptions);
            case CHANNEL_LINE: return new ChannelLineComponent(chart, drawLineOptions);
            case HORIZONTAL_LINE: return new HorizontalLineComponent(chart, drawLineOptions);
            case VERTICAL_LINE: return new VerticalLineComponent(chart, drawLineOptions);
            case TRIANGLE: return new TriangleComponent(chart, drawLineOptions);
            case RECTANGLE: return new RectangleComponent(chart, drawLineOptions);
            case ELLIPSE: return new EllipseComponent(chart, drawLineOptions);
            // Reached only by enum constants not listed above; the exception message is the
            // constant's name, which helps spot a missing case.
            default: throw new IllegalArgumentException(drawLineType.name());
        }
    }

    /**
     * Only "channelLine" maps to its own subclass, and every other name, including an empty one,
     * gets the base DrawStyle. A null name throws NullPointerException from the string switch.
     */
    public static DrawStyle createLineByName(DrawContext context, String name, ComponentConfig componentConfig) {
        switch (name) {
            case "channelLine":
                return new ChannelLineDrawing(context, componentConfig);
            default:
                return new DrawStyle(context, componentConfig);
        }
    }

    /**
     * Creating elements for drawable line
     */
    @SuppressWarnings("unchecked")
    public static <T extends StyleSetPair> T createElement(DrawContext context, ComponentConfig componentConfig) {
        // The whole choice rests on this config key. Because strings are switched on, a null value
        // throws NullPointerException instead of reaching the default branch.
        String type = componentConfig.getString("elementType");
        switch (type) {
            // The cast is unchecked because of erasure. If the caller's T does not match the built
            // type, a ClassCastException appears at the caller's assignment, not here.
            case "axisMarker": return (T) new MarkerStyle().create(context, componentConfig);
            case "segmentedLine": return (T) new SegmentStyle2().create(context, componentConfig);
            case "axisLine": return (T) new LineStyle().create(context, componentConfig);
            case "shape": return (T) new ShapeStyle().create(context, componentConfig);
            case "circle": return (T) new PointStyle().create(context, componentConfig);
            case "path": return (T) new PathStyle().create(context, componentConfig);
            case "text": return (T) new StyleFactory().create(context, componentConfig);
            // Each case calls create on a fresh builder, so no builder is reused between calls.
            default: throw new RuntimeException(String.format("Unknown elementType='%s'", type));
        }
    }
}
