package simplex.macaron.chart;

import android.content.Context;
import android.util.TypedValue;

import event.ChartEventListener;

/**
 * What the drawing parts of a chart ask their view for: theme attributes resolved to resources,
 * and the listener that hears the chart's events.
 */
public class SingleItemController {
    private ChartEventListener chartEventListener;

    /**
     * The resource id the theme attribute points to (e.g. a drawable or colour), or 0 when the
     * theme does not set it.
     */
    public int resolveAttribute(Context context, int attribute) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attribute, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? value.resourceId : value.data;
    }

    /**
     * The same for an attribute given by name ("lg_color_primary" or "attr/lg_color_primary"),
     * looked up in the app's package; 0 when no such attribute exists or the theme does not set
     * it.
     */
    public int resolveAttribute(Context context, String attribute) {
        if (attribute == null || attribute.isEmpty()) {
            return 0;
        }
        String name = attribute.startsWith("?") ? attribute.substring(1) : attribute;
        if (name.startsWith("attr/")) {
            name = name.substring("attr/".length());
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? 0 : resolveAttribute(context, id);
    }

    public ChartEventListener getChartEventListener() {
        return chartEventListener;
    }

    public void setChartEventListener(ChartEventListener chartEventListener) {
        this.chartEventListener = chartEventListener;
    }
}
