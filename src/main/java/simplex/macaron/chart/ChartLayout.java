/*
 * Keeps the rectangles a chart is laid out with: one root node plus any number of keyed groups,
 * each node holding inner, outer and display rectangles that setters copy into and getters hand
 * out live. A group also carries a list of indexed regions. The root derives its outer rectangle
 * from the other two every time either is set, while groups keep whatever outer rectangle they are
 * given. Nothing here fills the rectangles in, so they read as all zero until set.
 */
package simplex.macaron.chart;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ChartLayout {
    private final RootNode root = new RootNode();
    private final List<ChartGroup> groups = new ArrayList<>();

    /**
     * Linear scan in insertion order: with duplicate keys the earliest added group wins, and a key
     * with no match gives null.
     */
    public ChartGroup findGroup(String key) {
        for (final ChartGroup group : this.groups) {
            if (group.key.equals(key))
                return group;
        }
        return null;
    }

    public void addGroup(ChartGroup group) {
        groups.add(group);
    }

    public RootNode getRoot() {
        return root;
    }

    /**
     * Returns the backing list itself, so adding or removing through it changes the layout.
     */
    public List<ChartGroup> getGroups() {
        return groups;
    }

    public static class IndexedBounds {
        final RectF bounds = new RectF();
        short index;

        /**
         * The rectangle is copied, so later edits to the caller's RectF do not move this region.
         */
        public IndexedBounds(short index, RectF bounds) {
            this.index = index;
            this.bounds.set(bounds);
        }

        public short getIndex() {
            return this.index;
        }

        public RectF getBounds() {
            return bounds;
        }
    }

    public static class ChartGroup extends BoundsNode {
        final List<IndexedBounds> regions = new ArrayList<>();

        public ChartGroup(String key) {
            super(key);
        }

        public void addRegion(IndexedBounds region) {
            this.regions.add(region);
        }

        /**
         * Throws IndexOutOfBoundsException when no region has been added.
         */
        public RectF getFirstBounds() {
            return regions.get(0).bounds;
        }

        public List<IndexedBounds> getRegions() {
            return this.regions;
        }

        /** The data area of the plot, where drawings that need both coordinates live. */
        public RectF getDataBounds() {
            return getInnerBounds();
        }

        /**
         * The plot's band across its whole width: the data area's top and bottom, the outer
         * left and right (so a horizontal line reaches its axis labels).
         */
        public RectF getHorizontalBounds() {
            RectF inner = getInnerBounds(), outer = getOuterBounds();
            if (inner == null || outer == null) {
                return inner != null ? new RectF(inner) : outer;
            }
            // Example: outer spanning 0 to 300 and inner spanning 40 to 280 across, 10 to 200
            // down, gives (0, 10, 300, 200); the result is a new RectF, so changing it leaves the
            // node untouched.
            return new RectF(Math.min(outer.left, inner.left), inner.top, Math.max(outer.right, inner.right), inner.bottom);
        }
    }

    public static class RootNode extends BoundsNode {
        RootNode() {
            super(null);
        }

        /**
         * Both setters are overridden so the outer rectangle is rebuilt from whichever pair is
         * current; the setting order does not matter, and a value passed to setOuterBounds lasts
         * only until the next display or inner update.
         */
        @Override
        public void setDisplayBounds(RectF bounds) {
            super.setDisplayBounds(bounds);
            updateBounds();
        }

        @Override
        public void setInnerBounds(RectF bounds) {
            super.setInnerBounds(bounds);
            updateBounds();
        }

        // Outer bounds span the inner bounds horizontally, from their top down to the top of the display bounds
        private void updateBounds() {
            outerBounds.set(innerBounds.left, innerBounds.top, innerBounds.right, displayBounds.top);
        }
    }

    public static abstract class BoundsNode {
        final RectF innerBounds = new RectF();
        final RectF outerBounds = new RectF();
        final RectF displayBounds = new RectF();
        public final String key;

        BoundsNode(String key) {
            this.key = key;
        }

        /**
         * The getters return the node's own RectF objects: mutating one changes the node directly
         * and, on the root, skips the outer recomputation.
         */
        public RectF getOuterBounds() {
            return this.outerBounds;
        }

        public RectF getDisplayBounds() {
            return this.displayBounds;
        }

        public RectF getInnerBounds() {
            return this.innerBounds;
        }

        public void setOuterBounds(RectF bounds) {
            this.outerBounds.set(bounds);
        }

        public void setDisplayBounds(RectF bounds) {
            this.displayBounds.set(bounds);
        }

        public void setInnerBounds(RectF bounds) {
            this.innerBounds.set(bounds);
        }

        // The names the plots use: the chart (plot) area is the outer bounds, the data area the
        // inner bounds and the time axis strip the display bounds.
        public RectF getChartArea() {
            return this.outerBounds;
        }

        public RectF getPlotArea() {
            return this.outerBounds;
        }

        public RectF getBounds() {
            return this.innerBounds;
        }

        public RectF getDataArea() {
            return this.innerBounds;
        }

        /**
         * Goes through the overridable setter rather than the field, so the root still recomputes
         * its outer bounds when set through this alias.
         */
        public void setDataArea(RectF bounds) {
            setInnerBounds(bounds);
        }

        public RectF getDomainAxisArea() {
            return this.displayBounds;
        }

        public void setDomainAxisArea(RectF bounds) {
            setDisplayBounds(bounds);
        }
    }
}
