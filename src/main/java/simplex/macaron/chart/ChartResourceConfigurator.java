/*
 * Turns optional resource keys into setter calls on a chart's axes, plots, OHLC dataset and root
 * plot; the class holds no state, so the methods can run in any order and as often as needed. Each
 * method first returns at once when the resource or the part is null. Each key is then looked up
 * by prefix plus suffix and passed to the setter only when hasResource finds it.
 */
package simplex.macaron.chart;

import plot.RootPlot;
import plot.XYPlot;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.data.OhlcDataset;
import simplex.macaron.chart.data.renderer.RendererType;

/**
 * Applies a chart's resource settings to its parts as the chart view builds them. Every key is
 * optional: a part keeps its own default for each key the resource does not set. Keys of an axis
 * are prefixed with its resource key (e.g. "Main_RANGEAXIS_TEXT_SIZE"), keys of a plot with its
 * name (e.g. "Main_BACKGROUND_COLOR").
 */
public final class ChartResourceConfigurator {
    /** Axis position values of XYPlot.setRangeAxis. */
    public static final short POSITION_LEFT = 1;
    public static final short POSITION_RIGHT = 3;

    private ChartResourceConfigurator() { }

    /**
     * The domain axis always reads the fixed prefix, e.g. DOMAINAXIS_TEXT_SIZE, while each range
     * axis uses the prefix its caller passes, so several range axes can be set apart.
     */
    public static void configureDomainAxis(ChartResource resource, AbstractAxis axis) {
        configureAxis(resource, axis, "DOMAINAXIS");
    }

    public static void configureRangeAxis(ChartResource resource, AbstractAxis axis, String resKey) {
        configureAxis(resource, axis, resKey);
    }

    private static void configureAxis(ChartResource resource, AbstractAxis axis, String key) {
        if (resource == null || axis == null) return;
        // hasResource only guards against a missing key; a present key of the wrong type still
        // throws ChartResourceException from its getter, and the keys after it for this axis are
        // then not applied.
        if (resource.hasResource(key + "_TEXT_SIZE"))
            axis.setLabelSize((float) resource.getDouble(key + "_TEXT_SIZE"));
        if (resource.hasResource(key + "_TEXT_COLOR"))
            axis.setTextColor(resource.getColor(key + "_TEXT_COLOR"));
        if (resource.hasResource(key + "_AXIS_COLOR"))
            axis.setAxisColor(resource.getColor(key + "_AXIS_COLOR"));
        if (resource.hasResource(key + "_GRID_COLOR"))
            axis.setGridColor(resource.getColor(key + "_GRID_COLOR"));
        if (resource.hasResource(key + "_SHOW_LINE"))
            axis.setShowLine(resource.getBoolean(key + "_SHOW_LINE"));
        if (resource.hasResource(key + "_SHOW_LABELS"))
            axis.setShowLabels(resource.getBoolean(key + "_SHOW_LABELS"));
        if (resource.hasResource(key + "_TICK_MARKS_VISIBLE"))
            axis.setTickMarksVisible(resource.getBoolean(key + "_TICK_MARKS_VISIBLE"));
        // getInt reads a "#"-prefixed string as a colour int; the cast keeps only the low 16 bits
        // of the int.
        if (resource.hasResource(key + "_LABEL_ALIGNMENT"))
            axis.setLabelAlignment((short) resource.getInt(key + "_LABEL_ALIGNMENT"));
        if (resource.hasResource(key + "_INSETS")) {
            int[] insets = resource.getIntArray(key + "_INSETS");
            // Exactly four values are required, passed in array order; an array of any other
            // length is skipped.
            if (insets.length == 4)
                axis.setInsets(insets[0], insets[1], insets[2], insets[3]);
        }
        if (resource.hasResource(key + "_TITLE")) {
            // Setting a title also makes it visible; without the key, title visibility stays as
            // the axis has it.
            axis.setTitle(resource.getString(key + "_TITLE"));
            axis.setTitleVisible(true);
        }
    }

    /**
     * plotName is not checked, so a null name builds keys such as "null_BACKGROUND_COLOR" through
     * string concatenation.
     */
    public static void configurePlot(ChartResource resource, XYPlot plot, String plotName) {
        if (resource == null || plot == null) return;
        if (resource.hasResource(plotName + "_BACKGROUND_COLOR"))
            plot.setPlotBackgroundColor(resource.getColor(plotName + "_BACKGROUND_COLOR"));
        if (resource.hasResource(plotName + "_VALUE_LINE_COLOR"))
            plot.setValueLineColor(resource.getColor(plotName + "_VALUE_LINE_COLOR"));
        if (resource.hasResource(plotName + "_VALUE_LABEL_COLOR"))
            plot.setValueLabelColor(resource.getColor(plotName + "_VALUE_LABEL_COLOR"));
        if (resource.hasResource(plotName + "_RANGE_LINE_COLOR"))
            plot.setRangeLineColor(resource.getColor(plotName + "_RANGE_LINE_COLOR"));
        if (resource.hasResource(plotName + "_RANGE_LABEL_COLOR"))
            plot.setRangeLabelColor(resource.getColor(plotName + "_RANGE_LABEL_COLOR"));
        if (resource.hasResource(plotName + "_VALUE_LABELS_VISIBLE"))
            plot.setValueLabelsVisible(resource.getBoolean(plotName + "_VALUE_LABELS_VISIBLE"));
        if (resource.hasResource(plotName + "_CLIP_TO_AREA"))
            plot.setClipToArea(resource.getBoolean(plotName + "_CLIP_TO_AREA"));
    }

    public static void configureOhlcDataset(ChartResource resource, OhlcDataset dataset) {
        if (resource == null || dataset == null) return;
        if (resource.hasResource("OHLC_RENDERER")) {
            String renderer = resource.getString("OHLC_RENDERER");
            // The name is compared ignoring case against every RendererType, and each match is
            // set; a value matching none leaves the renderer unchanged.
            for (RendererType type : RendererType.values()) {
                if (type.name().equalsIgnoreCase(renderer)) {
                    dataset.setRendererType(type);
                }
            }
        }
        if (resource.hasResource("CANDLESTICK_UP_COLOR"))
            dataset.setUpColor(resource.getColor("CANDLESTICK_UP_COLOR"));
        if (resource.hasResource("CANDLESTICK_DOWN_COLOR"))
            dataset.setDownColor(resource.getColor("CANDLESTICK_DOWN_COLOR"));
        if (resource.hasResource("CANDLESTICK_LINE_COLOR"))
            dataset.setLineColor(resource.getColor("CANDLESTICK_LINE_COLOR"));
        // This width key has no prefix, so it is not tied to one plot.
        if (resource.hasResource("COMMON_LINE_WIDTH"))
            dataset.setLineWidth((float) resource.getDouble("COMMON_LINE_WIDTH"));
        if (resource.hasResource("CANDLESTICK_BOX_WIDTH"))
            dataset.setBoxWidth((float) resource.getDouble("CANDLESTICK_BOX_WIDTH"));
    }

    public static void configureRootPlot(ChartResource resource, RootPlot rootPlot) {
        if (resource == null || rootPlot == null) return;
        if (resource.hasResource("ROOTPLOT_INSETS")) {
            int[] insets = resource.getIntArray("ROOTPLOT_INSETS");
            if (insets.length == 4)
                rootPlot.setInsets(insets[0], insets[1], insets[2], insets[3]);
        }
    }

    /** "LEFT" gives the left position; anything else the right one. */
    public static short parseAxisPosition(String position) {
        // equalsIgnoreCase also handles null: "left" gives 1, while "RIGHT", "" or null give 3.
        return "LEFT".equalsIgnoreCase(position) ? POSITION_LEFT : POSITION_RIGHT;
    }
}
