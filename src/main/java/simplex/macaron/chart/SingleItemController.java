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

    public ChartEventListener getChartEventListener() {
        return chartEventListener;
    }

    public void setChartEventListener(ChartEventListener chartEventListener) {
        this.chartEventListener = chartEventListener;
    }
}
