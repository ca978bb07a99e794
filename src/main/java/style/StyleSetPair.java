package style;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.ComponentConfig;

/**
 * The look of one element of a drawing (a line, a marker, a point, a shape, a label), as a pair:
 * the selector holds one paint style per component status, and the status is the style picked for
 * one status together with whether the element shows in it.
 *
 * Configuration: the paint keys of {@link PaintStyle}; a child object per status ("idle",
 * "creating", "selecting") laid over them for that status; "visibleIn", a comma list of the
 * statuses the element shows in (all when not set).
 */
public abstract class StyleSetPair {

    /** One paint style per component status. */
    public static class Selector {
        private final PaintStyle base;
        private final EnumMap<DrawComponentStatus, PaintStyle> styles;

        public Selector(PaintStyle base, EnumMap<DrawComponentStatus, PaintStyle> styles) {
            this.base = base;
            this.styles = styles;
        }

        public PaintStyle getBase() {
            return base;
        }

        /** The style for [status]; the base style for null or a status without its own. */
        public PaintStyle select(DrawComponentStatus status) {
            PaintStyle style = status == null ? null : styles.get(status);
            return style != null ? style : base;
        }
    }

    /** The style an element has in one status. */
    public static class Status {
        public final DrawComponentStatus status;
        public final PaintStyle style;
        public final boolean visible;

        public Status(DrawComponentStatus status, PaintStyle style, boolean visible) {
            this.status = status;
            this.style = style;
            this.visible = visible;
        }

        public PaintStyle getStyle() {
            return style;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    private Selector selector;
    private final EnumSet<DrawComponentStatus> visibleIn = EnumSet.allOf(DrawComponentStatus.class);

    /** Reads the element's look from [config] (null gives the defaults) and returns this. */
    public StyleSetPair create(DrawContext context, ComponentConfig config) {
        PaintStyle base = PaintStyle.from(context, config, defaults(context));
        EnumMap<DrawComponentStatus, PaintStyle> styles = new EnumMap<>(DrawComponentStatus.class);
        for (DrawComponentStatus status : DrawComponentStatus.values()) {
            ComponentConfig child = config == null ? null : config.getChild(status.name().toLowerCase(Locale.ROOT));
            styles.put(status, child == null ? base : PaintStyle.from(context, child, base));
        }
        selector = newSelector(base, styles);
        String visible = config == null ? null : config.getString("visibleIn");
        if (visible != null) {
            visibleIn.clear();
            for (String name : visible.split(",")) {
                for (DrawComponentStatus status : DrawComponentStatus.values()) {
                    if (status.name().equalsIgnoreCase(name.trim())) {
                        visibleIn.add(status);
                    }
                }
            }
        }
        return this;
    }

    /** The style the element's own keys are laid over. */
    protected PaintStyle defaults(DrawContext context) {
        return PaintStyle.defaults(context.getContext());
    }

    protected Selector newSelector(PaintStyle base, EnumMap<DrawComponentStatus, PaintStyle> styles) {
        return new Selector(base, styles);
    }

    protected Status newStatus(DrawComponentStatus status, PaintStyle style, boolean visible) {
        return new Status(status, style, visible);
    }

    private Selector requireSelector() {
        if (selector == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is used before create");
        }
        return selector;
    }

    /** The element's base style, the one its handles are drawn with. */
    public PaintStyle getStyle() {
        return requireSelector().getBase();
    }

    public PaintStyle getStyle(DrawComponentStatus status) {
        return requireSelector().select(status);
    }

    public boolean isVisibleIn(DrawComponentStatus status) {
        return visibleIn.contains(status != null ? status : DrawComponentStatus.IDLE);
    }

    public Selector getSelector() {
        return requireSelector();
    }

    public Status getStatus(DrawComponentStatus status) {
        return newStatus(status, requireSelector().select(status), isVisibleIn(status));
    }
}
