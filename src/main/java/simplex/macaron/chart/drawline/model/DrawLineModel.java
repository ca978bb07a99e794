package simplex.macaron.chart.drawline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All lines drawn on a chart, in drawing order.
 */
public class DrawLineModel {
    private final List<DrawLineComponentModel> drawLineComponentModels = new ArrayList<>();

    /** The live list: callers add to it. */
    public List<DrawLineComponentModel> getDrawLineComponentModels() {
        return drawLineComponentModels;
    }

    public boolean isEmpty() {
        return drawLineComponentModels.isEmpty();
    }
}
