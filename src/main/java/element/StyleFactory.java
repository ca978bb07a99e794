package element;

import java.util.EnumMap;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import style.PaintStyle;
import style.StyleSetPair;

/**
 * A text label ("text"), e.g. the name of the part being dragged. Its selector and status are the
 * component-style kinds the label painter takes.
 */
public class StyleFactory extends StyleSetPair {

    public static class ComponentStyleSelector extends Selector {
        public ComponentStyleSelector(PaintStyle base, EnumMap<DrawComponentStatus, PaintStyle> styles) {
            super(base, styles);
        }
    }

    public static class ComponentStyleStatus extends Status {
        public ComponentStyleStatus(DrawComponentStatus status, PaintStyle style, boolean visible) {
            super(status, style, visible);
        }
    }

    /** The same as create: reads the label's look from [config]. */
    public StyleSetPair createStyles(DrawContext context, ComponentConfig config) {
        return create(context, config);
    }

    @Override
    protected Selector newSelector(PaintStyle base, EnumMap<DrawComponentStatus, PaintStyle> styles) {
        return new ComponentStyleSelector(base, styles);
    }

    @Override
    protected Status newStatus(DrawComponentStatus status, PaintStyle style, boolean visible) {
        return new ComponentStyleStatus(status, style, visible);
    }
}
