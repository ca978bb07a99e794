/*
 * Stores a plot's datasets in a TreeMap keyed by depth, so values come out lowest depth first,
 * which is the drawing order. putDataset also writes the key into the dataset's own depth.
 */
package chart.time;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps one dataset per depth, sorted by depth. Putting a dataset at a taken depth replaces the
 * one there.
 */
public class DefaultDatasetGroup implements DatasetGroup {
    private final TreeMap<Integer, Dataset> datasets = new TreeMap<>();

    @Override
    public Map<Integer, Dataset> getDatasets() {
        // The live map: writes through it skip the null check and the depth stamping.
        return datasets;
    }

    @Override
    public Collection<Dataset> listDatasets() {
        // A snapshot, so the group can change while callers iterate over it.
        return new ArrayList<>(datasets.values());
    }

    @Override
    public void putDataset(int depth, Dataset dataset) {
        if (dataset == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'dataset'");
        }
        dataset.setDepth(depth);
        datasets.put(depth, dataset);
    }

    @Override
    public Dataset removeDataset(int depth) {
        return datasets.remove(depth);
    }

    @Override
    public void clear() {
        datasets.clear();
    }

    @Override
    public int size() {
        return datasets.size();
    }
}
