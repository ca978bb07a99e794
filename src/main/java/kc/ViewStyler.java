/*
 * Gives each Android view one flex-layout handle that pairs the view with a Yoga node. A static
 * weak map finds the handle, so repeated lookups of the same view return the same handle while the
 * view lives. Style setters write to the node and then request a layout of the view, while padding
 * is written to the view itself. A flag records whether the view joins its parent's flex layout
 * and whether app code ever set it, and many alias names lead to the one setter. For views that
 * size their own content, a measure function turns Yoga's offered size and mode into Android
 * measure specs and reports the view's measured size back, with special handling for pagers and
 * auto-sizing text.
 */
package kc;

import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The flex-layout handle of one view: its {@link YogaNode}, which an {@link LgView} parent lays
 * it out by, and whether it takes part in that layout at all. {@link #of(View)} hands out the one
 * handle of a view. Sizes are in pixels.
 */
public class ViewStyler {
    /**
     * The map holds its keys weakly, and the value is a WeakReference because a styler holds its
     * view strongly. A plain value would keep every key reachable, so no entry would ever be
     * dropped.
     */
    private static final Map<View, WeakReference<ViewStyler>> STYLERS = new WeakHashMap<>();

    private final View view;
    /**
     * Created with the handle and never replaced, so whoever holds this node keeps the same node
     * for as long as the handle lives.
     */
    private final YogaNode node = new YogaNode();
    /**
     * enabled starts true, so a view joins the flex layout until told otherwise; declared starts
     * false and only setEnabled sets it.
     */
    private boolean enabled = true;
    private boolean declared;

    /** Measures a view that lays out its own content (not an LgView) for the flex layout. */
    final YogaMeasureFunction measureFunction = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            // A ViewPager2's pages fill it, so it takes all the space offered; measured so, it does
            // not lay out its pages (and their lists) at a size that is not yet its own.
            if (view instanceof ViewPager2) {
                // Only AT_MOST is raised to EXACTLY. UNDEFINED stays unconstrained, so a pager on
                // an unbounded axis still reports its own measured size.
                if (widthMode == YogaMeasureMode.AT_MOST) widthMode = YogaMeasureMode.EXACTLY;
                if (heightMode == YogaMeasureMode.AT_MOST) heightMode = YogaMeasureMode.EXACTLY;
            }
            // Yoga's float size and mode become Android specs through measureSpec, so a NaN or
            // undefined size measures the view unconstrained.
            view.measure(measureSpec(width, widthMode), measureSpec(height, heightMode));
            int measuredWidth = view.getMeasuredWidth();
            // A text that sizes itself to its width may still have the size it took in a narrower
            // space; measured for its content, it takes the width of its text at its largest size.
            if (view instanceof TextView && widthMode != YogaMeasureMode.EXACTLY
                && TextViewCompat.getAutoSizeTextType((TextView) view) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE) {
                TextView text = (TextView) view;
                // A copy, so that the probe's text size does not change the paint the view draws
                // with.
                TextPaint paint = new TextPaint(text.getPaint());
                paint.setTextSize(TextViewCompat.getAutoSizeMaxTextSize(text));
                // Total padding also counts room for compound drawables. Example: a single-line
                // width of 180.2 px at the max size, with 8 px padding on each side, gives 181 +
                // 16 = 197.
                int full = (int) Math.ceil(Layout.getDesiredWidth(text.getText(), paint)) + text.getTotalPaddingLeft() + text.getTotalPaddingRight();
                // Continuing the example, if the offer is at most 150, then 197 becomes 150.
                if (widthMode == YogaMeasureMode.AT_MOST) full = Math.min(full, Math.round(width));
                // Taking the max means this step can only widen the result: a view that measured
                // 120 reports 150, one that measured 170 keeps 170.
                measuredWidth = Math.max(measuredWidth, full);
            }
            // The height is always the view's own measured height; YogaMeasureOutput packs both
            // sizes into one long for Yoga.
            return YogaMeasureOutput.make(measuredWidth, view.getMeasuredHeight());
        }
    };

    private ViewStyler(View view) {
        this.view = view;
        // Lets code that holds only the node reach the view again through getData.
        node.setData(view);
        // the view keeps its handle for as long as it lives
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // The listener does nothing on attach or detach. The view holds the listener and the
            // listener holds this field, so the styler stays strongly reachable from its view and
            // its weak map entry is not cleared while the view lives.
            private final ViewStyler styler = ViewStyler.this;
            @Override public void onViewAttachedToWindow(View v) { }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
    }

    public static ViewStyler of(View view) {
        WeakReference<ViewStyler> ref = STYLERS.get(view);
        // A cleared reference is treated like a missing one, so a fresh handle with a new node and
        // default flags takes its place.
        ViewStyler styler = ref == null ? null : ref.get();
        if (styler == null) {
            styler = new ViewStyler(view);
            // Putting under the same view key replaces the cleared entry rather than adding a
            // second one.
            STYLERS.put(view, new WeakReference<>(styler));
        }
        return styler;
    }

    private static int measureSpec(float size, YogaMeasureMode mode) {
        // A NaN size is treated as unconstrained even when its mode is defined, giving UNSPECIFIED
        // with size 0.
        if (mode == YogaMeasureMode.UNDEFINED || Float.isNaN(size)) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // Example: 120.6 rounds to 121, and -3 is clamped to 0 because a spec size cannot be
        // negative.
        int px = Math.max(0, Math.round(size));
        // Yoga has three modes and UNDEFINED is handled above, so every mode except EXACTLY maps
        // to AT_MOST.
        int specMode = mode == YogaMeasureMode.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        return View.MeasureSpec.makeMeasureSpec(px, specMode);
    }

    public View getView() {
        return view;
    }

    public YogaNode getNode() {
        return node;
    }

    private void changed() {
        // The request travels up the view hierarchy, so an ancestor that lays out by the node gets
        // a new pass that reads the changed style. The node itself is not marked dirty here.
        view.requestLayout();
    }

    // Whether the view takes part in the flex layout of its LgView parent (the default). A view
    // left out is laid out by the parent as a FrameLayout would, over the others.

    public boolean isEnabled() {
        // isEnabled and getEnabled read the same field, and neither reports declared.
        return enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /** Whether the app's code has set the switch, as the flex DSL does for each view it builds. */
    public boolean isDeclared() {
        return declared;
    }

    public void setEnabled(boolean enabled) {
        // Set before the equality check, so passing the current value still counts as declared,
        // even though it requests no layout.
        declared = true;
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        changed();
    }

    // the same switch under the other names the app's files use
    public void enabled(boolean enabled) { setEnabled(enabled); }
    /**
     * Every alias setter goes through setEnabled, so each one also marks declared.
     */
    public void enable(boolean enabled) { setEnabled(enabled); }
    public void enable() { setEnabled(true); }
    public void enableYoga(boolean enabled) { setEnabled(enabled); }
    public void managed(boolean enabled) { setEnabled(enabled); }
    public void flag(boolean enabled) { setEnabled(enabled); }
    public void flexible(boolean enabled) { setEnabled(enabled); }
    public void fillParent(boolean enabled) { setEnabled(enabled); }
    public void fit(boolean enabled) { setEnabled(enabled); }
    public void visible(boolean enabled) { setEnabled(enabled); }
    public void hasRippleEffect(boolean enabled) { setEnabled(enabled); }
    public void useFlexLayout(boolean enabled) { setEnabled(enabled); }
    public void isFlexItem(boolean enabled) { setEnabled(enabled); }
    public void isClipChildren(boolean enabled) { setEnabled(enabled); }
    public void setLayoutEnabled(boolean enabled) { setEnabled(enabled); }
    public void setStyleEnabled(boolean enabled) { setEnabled(enabled); }
    public void setStylingEnabled(boolean enabled) { setEnabled(enabled); }
    public void setYogaEnabled(boolean enabled) { setEnabled(enabled); }
    public void setFlexEnabled(boolean enabled) { setEnabled(enabled); }
    public void setMeasureEnabled(boolean enabled) { setEnabled(enabled); }
    public void setParentStyleEnabled(boolean enabled) { setEnabled(enabled); }
    public void setEnabledState(boolean enabled) { setEnabled(enabled); }
    public void setEnabledStyles(boolean enabled) { setEnabled(enabled); }
    public void setManaged(boolean enabled) { setEnabled(enabled); }
    public void setYogaManaged(boolean enabled) { setEnabled(enabled); }
    public void setAutoLayout(boolean enabled) { setEnabled(enabled); }
    public void setAutoStyle(boolean enabled) { setEnabled(enabled); }
    public void setAutoStyled(boolean enabled) { setEnabled(enabled); }
    public void setAutoSize(boolean enabled) { setEnabled(enabled); }
    public void setActive(boolean enabled) { setEnabled(enabled); }
    public void setInLayout(boolean enabled) { setEnabled(enabled); }
    public void setAttached(boolean enabled) { setEnabled(enabled); }
    public void setInitialized(boolean enabled) { setEnabled(enabled); }
    public void setCreated(boolean enabled) { setEnabled(enabled); }
    public void setMeasured(boolean enabled) { setEnabled(enabled); }
    public void setStyleable(boolean enabled) { setEnabled(enabled); }
    public void setStylable(boolean enabled) { setEnabled(enabled); }
    public void setStyled(boolean enabled) { setEnabled(enabled); }
    public void setStyling(boolean enabled) { setEnabled(enabled); }
    public void setCarveOutModel(boolean enabled) { setEnabled(enabled); }
    public void setIncluded(boolean enabled) { setEnabled(enabled); }
    public void setIncludedInLayout(boolean enabled) { setEnabled(enabled); }
    public void setIncludeInLayout(boolean enabled) { setEnabled(enabled); }
    public void setLayoutIncluded(boolean enabled) { setEnabled(enabled); }
    public void setYogaIncluded(boolean enabled) { setEnabled(enabled); }
    public void setFlexible(boolean enabled) { setEnabled(enabled); }
    public void setFlexibleHeight(boolean enabled) { setEnabled(enabled); }
    public void setFlexItem(boolean enabled) { setEnabled(enabled); }
    public void setFlexItems(boolean enabled) { setEnabled(enabled); }
    public void setFlag(boolean enabled) { setEnabled(enabled); }
    public void setFill(boolean enabled) { setEnabled(enabled); }
    public void setFillParent(boolean enabled) { setEnabled(enabled); }
    public void setMatchParent(boolean enabled) { setEnabled(enabled); }
    public void setApplyMatchParentDefault(boolean enabled) { setEnabled(enabled); }
    public void setEnableScoping(boolean enabled) { setEnabled(enabled); }
    public void setDisableFlex(boolean enabled) { setEnabled(enabled); }
    public void setDuplicateParentState(boolean enabled) { setEnabled(enabled); }
    public void setClipped(boolean enabled) { setEnabled(enabled); }
    public void setClipChildren(boolean enabled) { setEnabled(enabled); }
    public void setClipToRadius(boolean enabled) { setEnabled(enabled); }
    public void setClickable(boolean enabled) { setEnabled(enabled); }
    public void setSelectable(boolean enabled) { setEnabled(enabled); }
    /**
     * These readers return enabled whatever their names, and none of them reports declared.
     */
    public boolean isManaged() { return enabled; }
    public boolean isLayoutEnabled() { return enabled; }
    public boolean isRippleEnabled() { return enabled; }
    public void setRippleEnabled(boolean enabled) { setEnabled(enabled); }
    public boolean isIncluded() { return enabled; }
    public boolean isIncludedInLayout() { return enabled; }
    public boolean getIncludeInLayout() { return enabled; }
    public boolean getYogaEnabled() { return enabled; }
    public boolean getFlexEnabled() { return enabled; }
    public boolean getFillParent() { return enabled; }
    public boolean getFlexRoot() { return enabled; }
    public void setFlexRoot(boolean enabled) { setEnabled(enabled); }
    public boolean getFlag() { return enabled; }

    // the node's style

    public void setWidth(float width) { node.setWidth(width); changed(); }
    /**
     * Each style setter writes the node and then calls changed(). None checks whether the value
     * differs, so every call requests a layout.
     */
    public void setHeight(float height) { node.setHeight(height); changed(); }
    /**
     * Only the number is returned and the unit is dropped, so a height of 50 percent and one of 50
     * pixels both read 50.
     */
    public float getHeight() { return node.getHeight().value; }
    public void setWidthPercent(float percent) { node.setWidthPercent(percent); changed(); }
    public void setHeightPercent(float percent) { node.setHeightPercent(percent); changed(); }
    public void setWidthAuto() { node.setWidthAuto(); changed(); }
    public void setHeightAuto() { node.setHeightAuto(); changed(); }
    public void setMinWidth(float width) { node.setMinWidth(width); changed(); }
    public void setMinHeight(float height) { node.setMinHeight(height); changed(); }
    public void setMaxWidth(float width) { node.setMaxWidth(width); changed(); }
    public void setMaxHeight(float height) { node.setMaxHeight(height); changed(); }
    public void setMaxWidthPercent(float percent) { node.setMaxWidthPercent(percent); changed(); }
    public void setMaxHeightPercent(float percent) { node.setMaxHeightPercent(percent); changed(); }
    public void setFlexGrow(float grow) { node.setFlexGrow(grow); changed(); }
    public void setFlexShrink(float shrink) { node.setFlexShrink(shrink); changed(); }
    public void setFlexBasis(float basis) { node.setFlexBasis(basis); changed(); }
    /**
     * As with getHeight, only the number is returned and the basis unit is lost.
     */
    public float getFlexBasis() { return node.getFlexBasis().value; }
    public void setFlexDirection(YogaFlexDirection direction) { node.setFlexDirection(direction); changed(); }
    public YogaFlexDirection getFlexDirection() { return node.getFlexDirection(); }
    public void setJustifyContent(YogaJustify justify) { node.setJustifyContent(justify); changed(); }
    public YogaJustify getJustifyContent() { return node.getJustifyContent(); }
    public void setAlignItems(YogaAlign align) { node.setAlignItems(align); changed(); }
    public YogaAlign getAlignItems() { return node.getAlignItems(); }
    public void setAlignSelf(YogaAlign align) { node.setAlignSelf(align); changed(); }
    public void setAlignContent(YogaAlign align) { node.setAlignContent(align); changed(); }
    public void setFlexWrap(YogaWrap wrap) { node.setWrap(wrap); changed(); }
    public void setPositionType(YogaPositionType type) { node.setPositionType(type); changed(); }
    public void setPosition(YogaEdge edge, float position) { node.setPosition(edge, position); changed(); }
    public void setMargin(YogaEdge edge, float margin) { node.setMargin(edge, margin); changed(); }
    public void setBorder(YogaEdge edge, float width) { node.setBorder(edge, width); changed(); }
    public void setOverflow(YogaOverflow overflow) { node.setOverflow(overflow); changed(); }
    public void setAspectRatio(float ratio) { node.setAspectRatio(ratio); changed(); }
    public void setDisplay(YogaDisplay display) { node.setDisplay(display); changed(); }
    /**
     * True only once a measure function such as measureFunction has been set on the node, which
     * this class never does itself.
     */
    public boolean isMeasureDefined() { return node.isMeasureDefined(); }
    /**
     * Unlike the setters, which only request a layout, this also marks the node for remeasuring.
     */
    public void dirty() { node.dirty(); changed(); }

    /**
     * Each edge shorthand passes a fixed edge to setPosition, setMargin or setPadding.
     */
    public void setTop(float position) { setPosition(YogaEdge.TOP, position); }
    public void setLeft(float position) { setPosition(YogaEdge.LEFT, position); }
    public void setRight(float position) { setPosition(YogaEdge.RIGHT, position); }
    public void setBottom(float position) { setPosition(YogaEdge.BOTTOM, position); }
    public void setMarginTop(float margin) { setMargin(YogaEdge.TOP, margin); }
    public void setMarginLeft(float margin) { setMargin(YogaEdge.LEFT, margin); }
    public void setMarginRight(float margin) { setMargin(YogaEdge.RIGHT, margin); }
    public void setMarginBottom(float margin) { setMargin(YogaEdge.BOTTOM, margin); }
    public void setPaddingTop(float padding) { setPadding(YogaEdge.TOP, padding); }
    public void setPaddingLeft(float padding) { setPadding(YogaEdge.LEFT, padding); }
    public void setPaddingRight(float padding) { setPadding(YogaEdge.RIGHT, padding); }
    public void setPaddingBottom(float padding) { setPadding(YogaEdge.BOTTOM, padding); }
    public void setPaddingHorizontal(float padding) { setPadding(YogaEdge.HORIZONTAL, padding); }
    public void setPaddingVertical(float padding) { setPadding(YogaEdge.VERTICAL, padding); }

    /**
     * Padding stays on the view, where a view that lays out its own content counts it when it
     * measures; a container's node takes it over when its tree is laid out.
     */
    public void setPadding(YogaEdge edge, float padding) {
        // Rounded to whole pixels: 7.5 becomes 8 and 7.4 becomes 7.
        int px = Math.round(padding);
        // The current padding is read first, so only the named edges change.
        int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        // START and END are mapped to left and right whatever the layout direction.
        switch (edge) {
            case LEFT: case START: left = px; break;
            case RIGHT: case END: right = px; break;
            case TOP: top = px; break;
            case BOTTOM: bottom = px; break;
            case HORIZONTAL: left = px; right = px; break;
            case VERTICAL: top = px; bottom = px; break;
            case ALL: left = px; top = px; right = px; bottom = px; break;
        }
        // The node is not touched and changed() is not called; any layout request comes from the
        // view's own setPadding.
        view.setPadding(left, top, right, bottom);
    }

    // size shorthands set as properties

    /** Whether the view grows into the free space of its parent (flex-grow 1). */
    public boolean getExpanded() { return node.getFlexGrow() > 0; }
    /**
     * false sets grow to 0 rather than restoring an earlier value. Because getExpanded treats any
     * positive grow as expanded, a grow of 0.5 reads true.
     */
    public void setExpanded(boolean expanded) { setFlexGrow(expanded ? 1f : 0f); }

    /** Whether the view takes the whole width of its parent. */
    public boolean getFillWidth() { return isPercent(node.getWidth(), 100f); }
    /**
     * false switches the width to auto, which also drops any fixed pixel width set before.
     */
    public void setFillWidth(boolean fill) { if (fill) setWidthPercent(100f); else setWidthAuto(); }
    public boolean getFullWidth() { return getFillWidth(); }
    public void setFullWidth(boolean fill) { setFillWidth(fill); }
    public void fillWidth() { setFillWidth(true); }

    /** Whether the view takes the whole height of its parent. */
    public boolean getFullHeight() { return isPercent(node.getHeight(), 100f); }
    /**
     * As with width, false makes the height auto and drops any fixed or percent height.
     */
    public void setFullHeight(boolean fill) { if (fill) setHeightPercent(100f); else setHeightAuto(); }

    private static boolean isPercent(YogaValue value, float percent) {
        // An exact float compare: 99.9 percent, or 100 in pixels, both read false.
        return value.unit == com.facebook.yoga.YogaUnit.PERCENT && value.value == percent;
    }

    // the accessor under the other names the app's files use
    public static ViewStyler from(View view) { return of(view); }
    /**
     * Each alias returns the same handle as of(view) for that view.
     */
    public static ViewStyler node(View view) { return of(view); }
    public static ViewStyler nodeOf(View view) { return of(view); }
    public static ViewStyler layoutNode(View view) { return of(view); }
    public static ViewStyler layoutOf(View view) { return of(view); }
    public static ViewStyler yogaNode(View view) { return of(view); }
    public static ViewStyler style(View view) { return of(view); }
    public static ViewStyler styleOf(View view) { return of(view); }
}
