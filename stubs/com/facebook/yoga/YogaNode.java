// Stand-in for Yoga's Java binding (com.facebook.yoga): no registry serves it, and its native
// library can't load here. A node tree with the style setters and layout getters of the binding,
// and a flexbox layout written in Java: direction, grow/shrink/basis, justify, align-items/self/
// content, wrap, margin, padding, border, width/height with min/max and percentages, aspect ratio,
// display none, relative and absolute position, and measure functions for leaf nodes. Left to right
// only; auto margins count as zero. Defaults are Yoga's: column, stretch, shrink 0 (but an item whose
// content takes all the space offered gives way to its siblings, see shrinkFactor).
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YogaNode {
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;
    private static int generation;

    private YogaNode owner;
    private final List<YogaNode> children = new ArrayList<>();
    private YogaMeasureFunction measureFunction;
    private Object data;
    private boolean dirty = true;
    private boolean hasNewLayout = true;

    // style
    private YogaDirection direction = YogaDirection.INHERIT;
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaAlign alignContent = YogaAlign.FLEX_START;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaOverflow overflow = YogaOverflow.VISIBLE;
    private YogaDisplay display = YogaDisplay.FLEX;
    private float flex = Float.NaN;
    private float flexGrow = Float.NaN;
    private float flexShrink = Float.NaN;
    private float aspectRatio = Float.NaN;
    private YogaValue flexBasis = YogaValue.AUTO;
    private final YogaValue[] margin = edges();
    private final YogaValue[] padding = edges();
    private final YogaValue[] position = edges();
    private final YogaValue[] border = edges();
    private YogaValue width = YogaValue.AUTO;
    private YogaValue height = YogaValue.AUTO;
    private YogaValue minWidth = YogaValue.UNDEFINED;
    private YogaValue minHeight = YogaValue.UNDEFINED;
    private YogaValue maxWidth = YogaValue.UNDEFINED;
    private YogaValue maxHeight = YogaValue.UNDEFINED;

    // layout results (sizes include padding and border; x and y are relative to the parent)
    private float layoutX, layoutY, layoutWidth, layoutHeight;
    private final float[] layoutMargin = new float[4];
    private final float[] layoutPadding = new float[4];
    private final float[] layoutBorder = new float[4];

    // working state of one calculateLayout
    private float measuredWidth, measuredHeight;
    private float flexBasisSize;
    // measured for its flex basis by an owner that grows it afterwards (or inside such a measuring): keeps its content's size
    private boolean sizingContent;
    // measured for its flex basis with an upper limit along the main axis, and took all of it
    private boolean fillsOffer;
    // whether this tree's root is laid out in a space of exact width, of exact height
    private boolean rootExactWidth, rootExactHeight;
    private int cacheGeneration = -1;
    private final List<float[]> cache = new ArrayList<>();

    private static YogaValue[] edges() {
        YogaValue[] values = new YogaValue[YogaEdge.values().length];
        Arrays.fill(values, YogaValue.UNDEFINED);
        return values;
    }

    public YogaNode() {
    }

    public void reset() {
        // Yoga's reset refuses a node that still has children or an owner; this stub detaches the
        // children itself and leaves the owner set.
        for (int i = children.size() - 1; i >= 0; i--) removeChildAt(i);
        YogaNode fresh = new YogaNode();
        copyStyle(fresh);
        measureFunction = null;
        data = null;
        layoutX = layoutY = layoutWidth = layoutHeight = 0;
        dirty = true;
    }

    // tree

    public int getChildCount() {
        return children.size();
    }

    public YogaNode getChildAt(int index) {
        return children.get(index);
    }

    public void addChildAt(YogaNode child, int index) {
        // Yoga also refuses a child for a node that has a measure function; this stub adds it, and
        // layout then measures the node alone and never lays out that child.
        if (child.owner != null) throw new IllegalStateException("Child already has a parent, it must be removed first.");
        children.add(index, child);
        child.owner = this;
        dirty();
    }

    public YogaNode removeChildAt(int index) {
        YogaNode child = children.remove(index);
        child.owner = null;
        dirty();
        return child;
    }

    public int indexOf(YogaNode child) {
        return children.indexOf(child);
    }

    public YogaNode getOwner() {
        return owner;
    }

    public YogaNode getParent() {
        return owner;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Yoga refuses a measure function on a node that already has children; this stub takes it.
     */
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
        dirty();
    }

    public boolean isMeasureDefined() {
        return measureFunction != null;
    }

    /**
     * Yoga rejects a manual dirty() on a node that has no measure function; this stub marks any
     * node and its owners.
     */
    public void dirty() {
        for (YogaNode node = this; node != null && !node.dirty; node = node.owner) node.dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean hasNewLayout() {
        return hasNewLayout;
    }

    public void markLayoutSeen() {
        hasNewLayout = false;
    }

    public void copyStyle(YogaNode src) {
        direction = src.direction;
        flexDirection = src.flexDirection;
        justifyContent = src.justifyContent;
        alignItems = src.alignItems;
        alignSelf = src.alignSelf;
        alignContent = src.alignContent;
        positionType = src.positionType;
        wrap = src.wrap;
        overflow = src.overflow;
        display = src.display;
        flex = src.flex;
        flexGrow = src.flexGrow;
        flexShrink = src.flexShrink;
        aspectRatio = src.aspectRatio;
        flexBasis = src.flexBasis;
        System.arraycopy(src.margin, 0, margin, 0, margin.length);
        System.arraycopy(src.padding, 0, padding, 0, padding.length);
        System.arraycopy(src.position, 0, position, 0, position.length);
        System.arraycopy(src.border, 0, border, 0, border.length);
        width = src.width;
        height = src.height;
        minWidth = src.minWidth;
        minHeight = src.minHeight;
        maxWidth = src.maxWidth;
        maxHeight = src.maxHeight;
        dirty();
    }

    // style

    public YogaDirection getStyleDirection() { return direction; }
    public void setDirection(YogaDirection direction) { this.direction = direction; dirty(); }
    public YogaFlexDirection getFlexDirection() { return flexDirection; }
    public void setFlexDirection(YogaFlexDirection flexDirection) { this.flexDirection = flexDirection; dirty(); }
    public YogaJustify getJustifyContent() { return justifyContent; }
    public void setJustifyContent(YogaJustify justifyContent) { this.justifyContent = justifyContent; dirty(); }
    public YogaAlign getAlignItems() { return alignItems; }
    public void setAlignItems(YogaAlign alignItems) { this.alignItems = alignItems; dirty(); }
    public YogaAlign getAlignSelf() { return alignSelf; }
    public void setAlignSelf(YogaAlign alignSelf) { this.alignSelf = alignSelf; dirty(); }
    public YogaAlign getAlignContent() { return alignContent; }
    public void setAlignContent(YogaAlign alignContent) { this.alignContent = alignContent; dirty(); }
    public YogaPositionType getPositionType() { return positionType; }
    public void setPositionType(YogaPositionType positionType) { this.positionType = positionType; dirty(); }
    public YogaWrap getWrap() { return wrap; }
    public void setWrap(YogaWrap wrap) { this.wrap = wrap; dirty(); }
    public YogaOverflow getOverflow() { return overflow; }
    public void setOverflow(YogaOverflow overflow) { this.overflow = overflow; dirty(); }
    public YogaDisplay getDisplay() { return display; }
    public void setDisplay(YogaDisplay display) { this.display = display; dirty(); }

    public float getFlex() { return flex; }
    public void setFlex(float flex) { this.flex = flex; dirty(); }
    public float getFlexGrow() { return flexGrow; }
    public void setFlexGrow(float flexGrow) { this.flexGrow = flexGrow; dirty(); }
    public float getFlexShrink() { return flexShrink; }
    public void setFlexShrink(float flexShrink) { this.flexShrink = flexShrink; dirty(); }
    public YogaValue getFlexBasis() { return flexBasis; }
    public void setFlexBasis(float flexBasis) { this.flexBasis = YogaValue.point(flexBasis); dirty(); }
    public void setFlexBasisPercent(float percent) { this.flexBasis = YogaValue.percent(percent); dirty(); }
    public void setFlexBasisAuto() { this.flexBasis = YogaValue.AUTO; dirty(); }

    public YogaValue getMargin(YogaEdge edge) { return margin[edge.ordinal()]; }
    public void setMargin(YogaEdge edge, float value) { margin[edge.ordinal()] = YogaValue.point(value); dirty(); }
    public void setMarginPercent(YogaEdge edge, float percent) { margin[edge.ordinal()] = YogaValue.percent(percent); dirty(); }
    public void setMarginAuto(YogaEdge edge) { margin[edge.ordinal()] = YogaValue.AUTO; dirty(); }
    public YogaValue getPadding(YogaEdge edge) { return padding[edge.ordinal()]; }
    public void setPadding(YogaEdge edge, float value) { padding[edge.ordinal()] = YogaValue.point(value); dirty(); }
    public void setPaddingPercent(YogaEdge edge, float percent) { padding[edge.ordinal()] = YogaValue.percent(percent); dirty(); }
    public float getBorder(YogaEdge edge) { return border[edge.ordinal()].value; }
    public void setBorder(YogaEdge edge, float value) { border[edge.ordinal()] = YogaValue.point(value); dirty(); }
    public YogaValue getPosition(YogaEdge edge) { return position[edge.ordinal()]; }
    public void setPosition(YogaEdge edge, float value) { position[edge.ordinal()] = YogaValue.point(value); dirty(); }
    public void setPositionPercent(YogaEdge edge, float percent) { position[edge.ordinal()] = YogaValue.percent(percent); dirty(); }

    public YogaValue getWidth() { return width; }
    public void setWidth(float value) { width = YogaValue.point(value); dirty(); }
    public void setWidthPercent(float percent) { width = YogaValue.percent(percent); dirty(); }
    public void setWidthAuto() { width = YogaValue.AUTO; dirty(); }
    public YogaValue getHeight() { return height; }
    public void setHeight(float value) { height = YogaValue.point(value); dirty(); }
    public void setHeightPercent(float percent) { height = YogaValue.percent(percent); dirty(); }
    public void setHeightAuto() { height = YogaValue.AUTO; dirty(); }
    public YogaValue getMinWidth() { return minWidth; }
    public void setMinWidth(float value) { minWidth = YogaValue.point(value); dirty(); }
    public void setMinWidthPercent(float percent) { minWidth = YogaValue.percent(percent); dirty(); }
    public YogaValue getMinHeight() { return minHeight; }
    public void setMinHeight(float value) { minHeight = YogaValue.point(value); dirty(); }
    public void setMinHeightPercent(float percent) { minHeight = YogaValue.percent(percent); dirty(); }
    public YogaValue getMaxWidth() { return maxWidth; }
    public void setMaxWidth(float value) { maxWidth = YogaValue.point(value); dirty(); }
    public void setMaxWidthPercent(float percent) { maxWidth = YogaValue.percent(percent); dirty(); }
    public YogaValue getMaxHeight() { return maxHeight; }
    public void setMaxHeight(float value) { maxHeight = YogaValue.point(value); dirty(); }
    public void setMaxHeightPercent(float percent) { maxHeight = YogaValue.percent(percent); dirty(); }
    public float getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; dirty(); }

    // layout results

    public float getLayoutX() { return layoutX; }
    public float getLayoutY() { return layoutY; }
    public float getLayoutWidth() { return layoutWidth; }
    public float getLayoutHeight() { return layoutHeight; }
    /**
     * Always LTR, even after setDirection(RTL), unlike Yoga, which returns the direction resolved
     * by the last layout.
     */
    public YogaDirection getLayoutDirection() { return YogaDirection.LTR; }

    public float getLayoutMargin(YogaEdge edge) { return layoutEdge(layoutMargin, edge); }
    public float getLayoutPadding(YogaEdge edge) { return layoutEdge(layoutPadding, edge); }
    public float getLayoutBorder(YogaEdge edge) { return layoutEdge(layoutBorder, edge); }

    private static float layoutEdge(float[] values, YogaEdge edge) {
        switch (edge) {
            case LEFT: case START: return values[LEFT];
            case RIGHT: case END: return values[RIGHT];
            case TOP: return values[TOP];
            case BOTTOM: return values[BOTTOM];
            default: throw new IllegalArgumentException("Cannot get layout values of multi-edge shorthands");
        }
    }

    // layout

    /** Lays out this tree in a space of [ownerWidth] x [ownerHeight] (NaN: unbounded). */
    public void calculateLayout(float ownerWidth, float ownerHeight) {
        generation++;
        resolveEdges(ownerWidth);
        float marginRow = layoutMargin[LEFT] + layoutMargin[RIGHT];
        float marginColumn = layoutMargin[TOP] + layoutMargin[BOTTOM];
        float w = definiteSize(this, true, ownerWidth, ownerHeight), h = definiteSize(this, false, ownerWidth, ownerHeight);
        YogaMeasureMode wMode = YogaMeasureMode.EXACTLY, hMode = YogaMeasureMode.EXACTLY;
        if (Float.isNaN(w)) {
            float max = maxWidth.resolve(ownerWidth);
            if (!Float.isNaN(max)) {
                w = max;
                wMode = YogaMeasureMode.AT_MOST;
            } else {
                w = ownerWidth - marginRow;
                if (Float.isNaN(w)) wMode = YogaMeasureMode.UNDEFINED;
            }
        }
        if (Float.isNaN(h)) {
            float max = maxHeight.resolve(ownerHeight);
            if (!Float.isNaN(max)) {
                h = max;
                hMode = YogaMeasureMode.AT_MOST;
            } else {
                h = ownerHeight - marginColumn;
                if (Float.isNaN(h)) hMode = YogaMeasureMode.UNDEFINED;
            }
        }
        sizingContent = false;
        rootExactWidth = wMode == YogaMeasureMode.EXACTLY;
        rootExactHeight = hMode == YogaMeasureMode.EXACTLY;
        layout(w, wMode, h, hMode, ownerWidth, ownerHeight, true);
        layoutX = layoutMargin[LEFT];
        layoutY = layoutMargin[TOP];
        round(0, 0);
    }

    private boolean isRow() {
        return flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
    }

    private boolean isReverse() {
        return flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
    }

    private float resolveFlexGrow() {
        if (!Float.isNaN(flexGrow)) return flexGrow;
        return !Float.isNaN(flex) && flex > 0 ? flex : 0;
    }

    /**
     * Whether this node, measured with an upper limit along the given axis, takes all of it (its
     * growing children fill it): only if its own flex grow stretches it along that axis, its
     * owner's main axis (a root never grows), and no owner grows it afterwards from its content.
     */
    private boolean takesAtMostSpace(boolean row) {
        return owner != null && !sizingContent && owner.isRow() == row && resolveFlexGrow() > 0;
    }

    /**
     * Whether this node's size along an axis comes from its content: it has no size of its own,
     * neither grows nor stretches to its owner's size, nor is set by insets on both sides; a root,
     * unless laid out in an exact space.
     */
    private boolean sizedByContent(boolean row) {
        YogaValue size = row ? width : height;
        if (size.unit == YogaUnit.POINT || size.unit == YogaUnit.PERCENT) return false;
        if (owner == null) return !(row ? rootExactWidth : rootExactHeight);
        if (positionType == YogaPositionType.ABSOLUTE) {
            return edgeValue(position, row ? LEFT : TOP).unit == YogaUnit.UNDEFINED || edgeValue(position, row ? RIGHT : BOTTOM).unit == YogaUnit.UNDEFINED;
        }
        if (owner.isRow() == row) return resolveFlexGrow() == 0 || owner.sizedByContent(row);
        return owner.alignOf(this) != YogaAlign.STRETCH || owner.wrap != YogaWrap.NO_WRAP || owner.sizedByContent(row);
    }

    /**
     * The shrink factor. An item that sets none but whose content takes all the space it is
     * offered (a scroller, a pager, a screen) shrinks as with 1, leaving its siblings their room.
     */
    private float shrinkFactor() {
        return Float.isNaN(flexShrink) && Float.isNaN(flex) && fillsOffer ? 1 : resolveFlexShrink();
    }

    private float resolveFlexShrink() {
        if (!Float.isNaN(flexShrink)) return flexShrink;
        return !Float.isNaN(flex) && flex < 0 ? -flex : 0;
    }

    private YogaValue resolveFlexBasis() {
        if (flexBasis.unit == YogaUnit.POINT || flexBasis.unit == YogaUnit.PERCENT) return flexBasis;
        return !Float.isNaN(flex) && flex > 0 ? YogaValue.ZERO : YogaValue.AUTO;
    }

    private YogaAlign alignOf(YogaNode child) {
        YogaAlign align = child.alignSelf == YogaAlign.AUTO ? alignItems : child.alignSelf;
        return align == YogaAlign.BASELINE && !isRow() ? YogaAlign.FLEX_START : align;
    }

    /** The value for one side, from the most specific of its edge, START/END, HORIZONTAL/VERTICAL and ALL. */
    private static YogaValue edgeValue(YogaValue[] values, int side) {
        YogaValue v = values[side];
        if (v.unit != YogaUnit.UNDEFINED) return v;
        if (side == LEFT && values[YogaEdge.START.ordinal()].unit != YogaUnit.UNDEFINED) return values[YogaEdge.START.ordinal()];
        if (side == RIGHT && values[YogaEdge.END.ordinal()].unit != YogaUnit.UNDEFINED) return values[YogaEdge.END.ordinal()];
        YogaValue axis = values[side == LEFT || side == RIGHT ? YogaEdge.HORIZONTAL.ordinal() : YogaEdge.VERTICAL.ordinal()];
        if (axis.unit != YogaUnit.UNDEFINED) return axis;
        return values[YogaEdge.ALL.ordinal()];
    }

    private static float orZero(float value) {
        return Float.isNaN(value) ? 0 : value;
    }

    /** Margin, padding and border in points; percentages are of the parent's width, as in Yoga. */
    private void resolveEdges(float ownerWidth) {
        for (int side = 0; side < 4; side++) {
            layoutMargin[side] = orZero(edgeValue(margin, side).resolve(ownerWidth));
            layoutPadding[side] = Math.max(0, orZero(edgeValue(padding, side).resolve(ownerWidth)));
            layoutBorder[side] = Math.max(0, orZero(edgeValue(border, side).resolve(ownerWidth)));
        }
    }

    private float paddingBorder(boolean row) {
        return row ? layoutPadding[LEFT] + layoutPadding[RIGHT] + layoutBorder[LEFT] + layoutBorder[RIGHT]
            : layoutPadding[TOP] + layoutPadding[BOTTOM] + layoutBorder[TOP] + layoutBorder[BOTTOM];
    }

    private float marginSum(boolean row) {
        return row ? layoutMargin[LEFT] + layoutMargin[RIGHT] : layoutMargin[TOP] + layoutMargin[BOTTOM];
    }

    private float styleSize(boolean row, float ownerSize) {
        return (row ? width : height).resolve(ownerSize);
    }

    /** [size] kept within min and max and no smaller than padding plus border. */
    private float bound(boolean row, float size, float ownerSize) {
        float min = (row ? minWidth : minHeight).resolve(ownerSize);
        float max = (row ? maxWidth : maxHeight).resolve(ownerSize);
        if (!Float.isNaN(max) && size > max) size = max;
        if (!Float.isNaN(min) && size < min) size = min;
        return Math.max(size, paddingBorder(row));
    }

    private void zeroLayout() {
        layoutX = layoutY = layoutWidth = layoutHeight = measuredWidth = measuredHeight = 0;
        for (YogaNode child : children) child.zeroLayout();
    }

    /**
     * Sizes this node (measuredWidth/Height, border box without margins) for the given space, in
     * which NaN means unbounded; with [performLayout] its children are also given their final
     * sizes and positions. Sizes measured without layout are cached for the current pass.
     */
    private void layout(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode,
                        float ownerW, float ownerH, boolean performLayout) {
        if (cacheGeneration != generation) {
            cacheGeneration = generation;
            cache.clear();
        }
        if (!performLayout) {
            for (float[] e : cache) {
                if (same(e[0], availW) && e[1] == wMode.ordinal() && same(e[2], availH) && e[3] == hMode.ordinal()
                    && same(e[4], ownerW) && same(e[5], ownerH) && e[8] == (sizingContent ? 1 : 0)) {
                    measuredWidth = e[6];
                    measuredHeight = e[7];
                    return;
                }
            }
        }
        if (wMode == YogaMeasureMode.UNDEFINED) availW = Float.NaN;
        if (hMode == YogaMeasureMode.UNDEFINED) availH = Float.NaN;
        resolveEdges(ownerW);
        if (measureFunction != null) {
            measureLeaf(availW, wMode, availH, hMode, ownerW, ownerH);
        } else if (children.isEmpty()) {
            measuredWidth = bound(true, wMode == YogaMeasureMode.EXACTLY ? availW : 0, ownerW);
            measuredHeight = bound(false, hMode == YogaMeasureMode.EXACTLY ? availH : 0, ownerH);
        } else {
            layoutChildren(availW, wMode, availH, hMode, ownerW, ownerH, performLayout);
        }
        cache.add(new float[]{availW, wMode.ordinal(), availH, hMode.ordinal(), ownerW, ownerH, measuredWidth, measuredHeight, sizingContent ? 1 : 0});
        if (performLayout) {
            layoutWidth = measuredWidth;
            layoutHeight = measuredHeight;
            dirty = false;
            hasNewLayout = true;
        }
    }

    private static boolean same(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    private void measureLeaf(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode, float ownerW, float ownerH) {
        float pbRow = paddingBorder(true), pbColumn = paddingBorder(false);
        if (wMode == YogaMeasureMode.EXACTLY && hMode == YogaMeasureMode.EXACTLY) {
            measuredWidth = bound(true, availW, ownerW);
            measuredHeight = bound(false, availH, ownerH);
            return;
        }
        float innerW = Math.max(0, availW - pbRow), innerH = Math.max(0, availH - pbColumn);
        long size = measureFunction.measure(this, innerW, wMode, innerH, hMode);
        measuredWidth = bound(true, wMode == YogaMeasureMode.EXACTLY ? availW : YogaMeasureOutput.getWidth(size) + pbRow, ownerW);
        measuredHeight = bound(false, hMode == YogaMeasureMode.EXACTLY ? availH : YogaMeasureOutput.getHeight(size) + pbColumn, ownerH);
        if (wMode == YogaMeasureMode.AT_MOST && measuredWidth > availW) measuredWidth = Math.max(availW, paddingBorder(true));
        if (hMode == YogaMeasureMode.AT_MOST && measuredHeight > availH) measuredHeight = Math.max(availH, paddingBorder(false));
    }

    private float measured(boolean row) {
        return row ? measuredWidth : measuredHeight;
    }

    /** Lays out a child in a space given by main and cross sizes; NaN sizes are unbounded. */
    private void layoutChild(YogaNode child, boolean row, float main, YogaMeasureMode mainMode, float cross,
                             YogaMeasureMode crossMode, float innerW, float innerH, boolean performLayout) {
        if (Float.isNaN(main) && mainMode != YogaMeasureMode.UNDEFINED) mainMode = YogaMeasureMode.UNDEFINED;
        if (Float.isNaN(cross) && crossMode != YogaMeasureMode.UNDEFINED) crossMode = YogaMeasureMode.UNDEFINED;
        child.sizingContent = sizingContent && !performLayout;
        if (row) child.layout(main, mainMode, cross, crossMode, innerW, innerH, performLayout);
        else child.layout(cross, crossMode, main, mainMode, innerW, innerH, performLayout);
    }

    /** The child's size along one axis from its style (or from its aspect ratio and the other size). */
    private static float definiteSize(YogaNode child, boolean row, float innerW, float innerH) {
        float size = child.styleSize(row, row ? innerW : innerH);
        if (Float.isNaN(size) && !Float.isNaN(child.aspectRatio)) {
            float other = child.styleSize(!row, row ? innerH : innerW);
            if (!Float.isNaN(other)) size = row ? other * child.aspectRatio : other / child.aspectRatio;
        }
        return Float.isNaN(size) ? size : child.bound(row, size, row ? innerW : innerH);
    }

    private void computeFlexBasis(YogaNode child, boolean row, float innerW, float innerH,
                                  YogaMeasureMode wMode, YogaMeasureMode hMode) {
        float innerMain = row ? innerW : innerH;
        float basis = child.resolveFlexBasis().resolve(innerMain);
        if (Float.isNaN(basis)) basis = definiteSize(child, row, innerW, innerH);
        // An item with basis 0 (a zero size or flex basis) takes what a container of known size
        // hands out; in one sized by its content, or one being measured for its content's size
        // (a growing item takes nothing there), there is nothing to hand out, and it takes its
        // content's size.
        boolean measuredByContent = sizingContent && (row ? wMode : hMode) != YogaMeasureMode.EXACTLY;
        boolean contentBasis = basis == 0 && (sizedByContent(row) || (measuredByContent && child.resolveFlexGrow() > 0));
        child.fillsOffer = false;
        if (!Float.isNaN(basis) && !contentBasis) {
            child.flexBasisSize = Math.max(basis, child.paddingBorder(row));
            return;
        }
        float w = contentBasis && row ? Float.NaN : definiteSize(child, true, innerW, innerH);
        float h = contentBasis && !row ? Float.NaN : definiteSize(child, false, innerW, innerH);
        YogaMeasureMode cwMode = Float.isNaN(w) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
        YogaMeasureMode chMode = Float.isNaN(h) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
        boolean scroll = overflow == YogaOverflow.SCROLL;
        if (Float.isNaN(w) && !Float.isNaN(innerW) && !(row && scroll)) {
            w = innerW - child.marginSum(true);
            cwMode = YogaMeasureMode.AT_MOST;
        }
        if (Float.isNaN(h) && !Float.isNaN(innerH) && !(!row && scroll)) {
            h = innerH - child.marginSum(false);
            chMode = YogaMeasureMode.AT_MOST;
        }
        boolean stretch = alignOf(child) == YogaAlign.STRETCH;
        if (!row && stretch && !Float.isNaN(innerW) && wMode == YogaMeasureMode.EXACTLY && cwMode != YogaMeasureMode.EXACTLY) {
            w = innerW - child.marginSum(true);
            cwMode = YogaMeasureMode.EXACTLY;
        }
        if (row && stretch && !Float.isNaN(innerH) && hMode == YogaMeasureMode.EXACTLY && chMode != YogaMeasureMode.EXACTLY) {
            h = innerH - child.marginSum(false);
            chMode = YogaMeasureMode.EXACTLY;
        }
        YogaMeasureMode mainMode = row ? wMode : hMode;
        boolean growsChildren = mainMode == YogaMeasureMode.EXACTLY || (mainMode == YogaMeasureMode.AT_MOST && takesAtMostSpace(row));
        child.sizingContent = sizingContent || (growsChildren && child.resolveFlexGrow() > 0);
        child.layout(w, cwMode, h, chMode, innerW, innerH, false);
        child.flexBasisSize = Math.max(child.measured(row), child.paddingBorder(row));
        child.fillsOffer = (row ? cwMode : chMode) == YogaMeasureMode.AT_MOST && child.measured(row) >= (row ? w : h);
    }

    private void layoutChildren(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode,
                                float ownerW, float ownerH, boolean performLayout) {
        boolean row = isRow(), reverse = isReverse();
        int mainLead = row ? LEFT : TOP, mainTrail = row ? RIGHT : BOTTOM;
        int crossLead = row ? TOP : LEFT, crossTrail = row ? BOTTOM : RIGHT;
        float pbMain = paddingBorder(row), pbCross = paddingBorder(!row);
        YogaMeasureMode mainMode = row ? wMode : hMode, crossMode = row ? hMode : wMode;
        float innerW = availW - paddingBorder(true), innerH = availH - paddingBorder(false);
        float innerMain = row ? innerW : innerH, innerCross = row ? innerH : innerW;
        float mainOwner = row ? ownerW : ownerH, crossOwner = row ? ownerH : ownerW;

        // flex basis of each child in the flow
        List<YogaNode> flow = new ArrayList<>(), absolute = new ArrayList<>();
        for (YogaNode child : children) {
            if (child.display == YogaDisplay.NONE) {
                if (performLayout) child.zeroLayout();
                continue;
            }
            child.resolveEdges(innerW);
            if (child.positionType == YogaPositionType.ABSOLUTE) {
                absolute.add(child);
                continue;
            }
            flow.add(child);
            computeFlexBasis(child, row, innerW, innerH, wMode, hMode);
        }

        // lines
        boolean wrapping = wrap != YogaWrap.NO_WRAP;
        List<int[]> lines = new ArrayList<>();
        for (int start = 0; start < flow.size(); ) {
            float used = 0;
            int end = start;
            while (end < flow.size()) {
                YogaNode child = flow.get(end);
                float size = child.bound(row, child.flexBasisSize, innerMain) + child.marginSum(row);
                if (wrapping && end > start && !Float.isNaN(innerMain) && used + size > innerMain) break;
                used += size;
                end++;
            }
            lines.add(new int[]{start, end});
            start = end;
        }

        // flexible lengths, line by line
        float[] mainSize = new float[flow.size()];
        float maxLineMain = 0;
        float minInnerMain = (row ? minWidth : minHeight).resolve(mainOwner) - pbMain;
        float maxInnerMain = (row ? maxWidth : maxHeight).resolve(mainOwner) - pbMain;
        for (int[] line : lines) {
            float used = 0, totalGrow = 0;
            for (int i = line[0]; i < line[1]; i++) {
                YogaNode child = flow.get(i);
                used += child.bound(row, child.flexBasisSize, innerMain) + child.marginSum(row);
                totalGrow += child.resolveFlexGrow();
            }
            float space;
            if (mainMode == YogaMeasureMode.EXACTLY) space = innerMain;
            else if (!Float.isNaN(minInnerMain) && used < minInnerMain) space = minInnerMain;
            else if (!Float.isNaN(maxInnerMain) && used > maxInnerMain) space = maxInnerMain;
            else if (mainMode == YogaMeasureMode.AT_MOST && (used > innerMain || (totalGrow > 0 && takesAtMostSpace(row)))) space = innerMain;
            else space = used;
            resolveFlexibleLengths(flow, line, row, space, innerMain, mainSize);
            float lineMain = 0;
            for (int i = line[0]; i < line[1]; i++) lineMain += mainSize[i] + flow.get(i).marginSum(row);
            maxLineMain = Math.max(maxLineMain, lineMain);
        }

        // this node's main size
        float containerMain;
        if (mainMode == YogaMeasureMode.EXACTLY) containerMain = row ? availW : availH;
        else {
            containerMain = bound(row, maxLineMain + pbMain, mainOwner);
            if (mainMode == YogaMeasureMode.AT_MOST) containerMain = Math.max(Math.min(innerMain + pbMain, containerMain), pbMain);
        }
        float finalInnerMain = containerMain - pbMain;

        // cross sizes of the children, and of each line
        float[] crossSize = new float[flow.size()];
        float[] lineCross = new float[lines.size()];
        float totalLinesCross = 0;
        for (int l = 0; l < lines.size(); l++) {
            int[] line = lines.get(l);
            for (int i = line[0]; i < line[1]; i++) {
                YogaNode child = flow.get(i);
                float cross = definiteSize(child, !row, innerW, innerH);
                YogaMeasureMode childCrossMode = YogaMeasureMode.EXACTLY;
                if (Float.isNaN(cross)) {
                    boolean stretch = alignOf(child) == YogaAlign.STRETCH;
                    if (stretch && !wrapping && crossMode == YogaMeasureMode.EXACTLY) {
                        cross = innerCross - child.marginSum(!row);
                    } else {
                        cross = innerCross - child.marginSum(!row);
                        childCrossMode = YogaMeasureMode.AT_MOST;
                    }
                }
                layoutChild(child, row, mainSize[i], YogaMeasureMode.EXACTLY, cross, childCrossMode, innerW, innerH, false);
                crossSize[i] = child.measured(!row);
                lineCross[l] = Math.max(lineCross[l], crossSize[i] + child.marginSum(!row));
            }
            totalLinesCross += lineCross[l];
        }

        // this node's cross size
        float containerCross;
        if (crossMode == YogaMeasureMode.EXACTLY) containerCross = row ? availH : availW;
        else {
            containerCross = bound(!row, totalLinesCross + pbCross, crossOwner);
            if (crossMode == YogaMeasureMode.AT_MOST) containerCross = Math.max(Math.min(innerCross + pbCross, containerCross), pbCross);
        }
        float finalInnerCross = containerCross - pbCross;
        if (row) {
            measuredWidth = containerMain;
            measuredHeight = containerCross;
        } else {
            measuredWidth = containerCross;
            measuredHeight = containerMain;
        }
        if (!performLayout) return;

        // lines across the cross axis (align-content)
        float[] lineStart = new float[lines.size()];
        if (!wrapping) {
            if (!lines.isEmpty()) lineCross[0] = finalInnerCross;
        } else {
            float free = finalInnerCross - totalLinesCross, lead = 0, between = 0;
            switch (alignContent) {
                case CENTER: lead = free / 2; break;
                case FLEX_END: lead = free; break;
                case STRETCH:
                    if (free > 0) for (int l = 0; l < lineCross.length; l++) lineCross[l] += free / lineCross.length;
                    break;
                case SPACE_BETWEEN: if (free > 0 && lines.size() > 1) between = free / (lines.size() - 1); break;
                case SPACE_AROUND:
                    if (free > 0) {
                        between = free / lines.size();
                        lead = between / 2;
                    }
                    break;
                default: break;
            }
            float at = lead;
            for (int l = 0; l < lines.size(); l++) {
                lineStart[l] = at;
                at += lineCross[l] + between;
            }
        }

        // final sizes and positions of the children in the flow
        float[] offset = new float[4];
        offset[mainLead] = layoutPadding[mainLead] + layoutBorder[mainLead];
        offset[mainTrail] = layoutPadding[mainTrail] + layoutBorder[mainTrail];
        float crossStart = layoutPadding[crossLead] + layoutBorder[crossLead];
        for (int l = 0; l < lines.size(); l++) {
            int[] line = lines.get(l);
            int count = line[1] - line[0];
            float used = 0;
            for (int i = line[0]; i < line[1]; i++) used += mainSize[i] + flow.get(i).marginSum(row);
            float free = finalInnerMain - used, lead = 0, between = 0;
            switch (justifyContent) {
                case CENTER: lead = free / 2; break;
                case FLEX_END: lead = free; break;
                case SPACE_BETWEEN: if (free > 0 && count > 1) between = free / (count - 1); break;
                case SPACE_AROUND:
                    if (free > 0) {
                        between = free / count;
                        lead = between / 2;
                    }
                    break;
                case SPACE_EVENLY:
                    if (free > 0) {
                        between = free / (count + 1);
                        lead = between;
                    }
                    break;
                default: break;
            }
            // the flow starts at the leading edge, or at the trailing one when reversed
            int flowLead = reverse ? mainTrail : mainLead, flowTrail = reverse ? mainLead : mainTrail;
            float at = offset[flowLead] + lead;
            for (int i = line[0]; i < line[1]; i++) {
                YogaNode child = flow.get(i);
                at += child.layoutMargin[flowLead];
                float mainPos = reverse ? containerMain - at - mainSize[i] : at;
                at += mainSize[i] + child.layoutMargin[flowTrail] + between;

                float cross = crossSize[i];
                YogaAlign align = alignOf(child);
                float childCrossSpace = lineCross[l] - child.marginSum(!row);
                if (align == YogaAlign.STRETCH && Float.isNaN(definiteSize(child, !row, innerW, innerH))) {
                    cross = child.bound(!row, childCrossSpace, row ? innerH : innerW);
                }
                layoutChild(child, row, mainSize[i], YogaMeasureMode.EXACTLY, cross, YogaMeasureMode.EXACTLY, innerW, innerH, true);
                float crossPos = crossStart + lineStart[l] + child.layoutMargin[crossLead];
                // For an item aligned BASELINE in a row, no case here applies, so it stays at the
                // line's start as with FLEX_START. Yoga instead lines up the items' baselines.
                if (align == YogaAlign.CENTER) crossPos += (childCrossSpace - cross) / 2;
                else if (align == YogaAlign.FLEX_END) crossPos += childCrossSpace - cross;
                if (wrap == YogaWrap.WRAP_REVERSE) crossPos = containerCross - crossPos - cross;
                float x = row ? mainPos : crossPos, y = row ? crossPos : mainPos;
                float left = edgeValue(child.position, LEFT).resolve(innerW), right = edgeValue(child.position, RIGHT).resolve(innerW);
                float top = edgeValue(child.position, TOP).resolve(innerH), bottom = edgeValue(child.position, BOTTOM).resolve(innerH);
                child.layoutX = x + (!Float.isNaN(left) ? left : !Float.isNaN(right) ? -right : 0);
                child.layoutY = y + (!Float.isNaN(top) ? top : !Float.isNaN(bottom) ? -bottom : 0);
            }
        }

        for (YogaNode child : absolute) layoutAbsolute(child, row, containerMain, containerCross);
    }

    /** Grows or shrinks the items of one line to fill [space], freezing those that hit min or max. */
    private static void resolveFlexibleLengths(List<YogaNode> flow, int[] line, boolean row, float space,
                                               float innerMain, float[] mainSize) {
        int n = line[1] - line[0];
        boolean[] frozen = new boolean[n];
        float hypothetical = 0;
        for (int k = 0; k < n; k++) {
            YogaNode child = flow.get(line[0] + k);
            hypothetical += child.bound(row, child.flexBasisSize, innerMain) + child.marginSum(row);
        }
        boolean growing = hypothetical < space;
        for (int k = 0; k < n; k++) {
            YogaNode child = flow.get(line[0] + k);
            mainSize[line[0] + k] = child.bound(row, child.flexBasisSize, innerMain);
            float factor = growing ? child.resolveFlexGrow() : child.shrinkFactor();
            if (Float.isNaN(space) || factor == 0 || hypothetical == space) frozen[k] = true;
        }
        for (int round = 0; round <= n; round++) {
            float free = space, factors = 0;
            for (int k = 0; k < n; k++) {
                YogaNode child = flow.get(line[0] + k);
                free -= child.marginSum(row) + (frozen[k] ? mainSize[line[0] + k] : child.flexBasisSize);
                if (!frozen[k]) factors += growing ? child.resolveFlexGrow() : child.shrinkFactor() * child.flexBasisSize;
            }
            if (factors == 0) break;
            float violation = 0;
            float[] target = new float[n];
            for (int k = 0; k < n; k++) {
                if (frozen[k]) continue;
                YogaNode child = flow.get(line[0] + k);
                float share = growing ? child.resolveFlexGrow() : child.shrinkFactor() * child.flexBasisSize;
                float unclamped = child.flexBasisSize + free * share / factors;
                target[k] = child.bound(row, unclamped, innerMain);
                violation += target[k] - unclamped;
            }
            boolean done = true;
            for (int k = 0; k < n; k++) {
                if (frozen[k]) continue;
                YogaNode child = flow.get(line[0] + k);
                float share = growing ? child.resolveFlexGrow() : child.shrinkFactor() * child.flexBasisSize;
                float unclamped = child.flexBasisSize + free * share / factors;
                mainSize[line[0] + k] = target[k];
                if (violation == 0 || (violation > 0 && target[k] > unclamped) || (violation < 0 && target[k] < unclamped)) {
                    frozen[k] = true;
                } else {
                    done = false;
                }
            }
            if (violation == 0 || done) break;
        }
    }

    private void layoutAbsolute(YogaNode child, boolean row, float containerMain, float containerCross) {
        float w = row ? containerMain : containerCross, h = row ? containerCross : containerMain;
        child.sizingContent = false;
        float innerW = w - layoutBorder[LEFT] - layoutBorder[RIGHT], innerH = h - layoutBorder[TOP] - layoutBorder[BOTTOM];
        float left = edgeValue(child.position, LEFT).resolve(w), right = edgeValue(child.position, RIGHT).resolve(w);
        float top = edgeValue(child.position, TOP).resolve(h), bottom = edgeValue(child.position, BOTTOM).resolve(h);
        float cw = definiteSize(child, true, w, h), ch = definiteSize(child, false, w, h);
        if (Float.isNaN(cw) && !Float.isNaN(left) && !Float.isNaN(right)) cw = innerW - left - right - child.marginSum(true);
        if (Float.isNaN(ch) && !Float.isNaN(top) && !Float.isNaN(bottom)) ch = innerH - top - bottom - child.marginSum(false);
        if (!Float.isNaN(cw)) cw = child.bound(true, cw, w);
        if (!Float.isNaN(ch)) ch = child.bound(false, ch, h);
        if (Float.isNaN(cw) || Float.isNaN(ch)) {
            YogaMeasureMode wm = YogaMeasureMode.EXACTLY, hm = YogaMeasureMode.EXACTLY;
            float mw = cw, mh = ch;
            if (Float.isNaN(mw)) {
                mw = innerW - child.marginSum(true);
                wm = Float.isNaN(mw) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
            }
            if (Float.isNaN(mh)) hm = YogaMeasureMode.UNDEFINED;
            child.layout(mw, wm, mh, hm, w, h, false);
            cw = child.measuredWidth;
            ch = child.measuredHeight;
        }
        child.layout(cw, YogaMeasureMode.EXACTLY, ch, YogaMeasureMode.EXACTLY, w, h, true);

        float[] size = {cw, ch};
        float[] pos = new float[2];
        for (int axis = 0; axis < 2; axis++) {
            boolean horizontal = axis == 0;
            int lead = horizontal ? LEFT : TOP, trail = horizontal ? RIGHT : BOTTOM;
            float containerSize = horizontal ? w : h;
            float leadInset = horizontal ? left : top, trailInset = horizontal ? right : bottom;
            if (!Float.isNaN(leadInset)) {
                pos[axis] = layoutBorder[lead] + leadInset + child.layoutMargin[lead];
            } else if (!Float.isNaN(trailInset)) {
                pos[axis] = containerSize - layoutBorder[trail] - trailInset - child.layoutMargin[trail] - size[axis];
            } else {
                // no inset: placed as justify-content (main axis) or align (cross axis) would
                boolean main = horizontal == row;
                boolean center = main ? justifyContent == YogaJustify.CENTER : alignOf(child) == YogaAlign.CENTER;
                boolean end = main ? justifyContent == YogaJustify.FLEX_END : alignOf(child) == YogaAlign.FLEX_END;
                float start = layoutPadding[lead] + layoutBorder[lead], stop = containerSize - layoutPadding[trail] - layoutBorder[trail];
                if (center) pos[axis] = start + (stop - start - size[axis] - child.marginSum(horizontal)) / 2 + child.layoutMargin[lead];
                else if (end) pos[axis] = stop - size[axis] - child.layoutMargin[trail];
                else pos[axis] = start + child.layoutMargin[lead];
            }
        }
        child.layoutX = pos[0];
        child.layoutY = pos[1];
    }

    /** Rounds positions and sizes to whole pixels so that neighbours neither overlap nor leave gaps. */
    private void round(float absLeft, float absTop) {
        float left = absLeft + layoutX, top = absTop + layoutY;
        float right = left + layoutWidth, bottom = top + layoutHeight;
        boolean text = measureFunction != null;
        layoutX = Math.round(layoutX);
        layoutY = Math.round(layoutY);
        layoutWidth = edge(right, text ? layoutWidth : 0) - Math.round(left);
        layoutHeight = edge(bottom, text ? layoutHeight : 0) - Math.round(top);
        for (YogaNode child : children) child.round(left, top);
    }

    private static float edge(float value, float textExtent) {
        // a measured text that is a fraction wider than a pixel gets the whole pixel, or it wraps;
        // one of whole pixels keeps them, its far edge rounded as its owner's, or it passes that edge
        float fraction = textExtent - (float) Math.floor(textExtent);
        if (fraction > 0.0001f && fraction < 0.9999f) return (float) Math.ceil(value);
        return Math.round(value);
    }
}
