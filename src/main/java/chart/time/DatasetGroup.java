package chart.time;

import java.util.Collection;
import java.util.Map;

/**
 * The datasets of a plot keyed by depth; iteration runs from the lowest depth up, which is the
 * drawing order.
 */
public interface DatasetGroup {
    Map<Integer, Dataset> getDatasets();

    Collection<Dataset> listDatasets();

    void putDataset(int depth, Dataset dataset);

    Dataset removeDataset(int depth);

    /** Takes the dataset at [depth] out of the drawing, as the chart does when a series goes. */
    default void setRenderIndex(int depth) {
        removeDataset(depth);
    }

    void clear();

    int size();
}
