/*
 * Gives the sizing, flex, margin, padding, text-fitting and icon-text helpers the many names the
 * screens call them by. Most names forward their arguments unchanged, so any two names of one
 * group behave alike. The generic setters return T, so a chain keeps the view's own type. The flex
 * basis and shrink setters return the styler call's result instead. The rest read sizes back
 * through ViewStyler, walk a view's descendants, and supply resource defaults for the bottom
 * margin and the top padding.
 */
package simplex.laguna.ui.extensions

import android.view.View
import android.widget.TextView
import kc.ViewStyler
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R

// The size and spacing setters of ViewExtensionsKt2 and the text helpers of TextViewExtensionsKt
// and TextViewIconicsKt under the other names the app's files call them by. setHeight2 and
// setWidth2 stay distinct from setHeight and setWidth, which the members of TextView shadow.

// fixed height
fun <T : View> T.setHeight2(height: Int): T = setHeight(height)
/**
 * Float overload of setHeight2. Kotlin picks the overload by argument type, so 48 goes to the Int
 * form and 48f or 12.5f to this one, and each reaches the matching setHeight overload.
 */
fun <T : View> T.setHeight2(height: Float): T = setHeight(height)
/**
 * From here to fixedHeight each name comes in an Int and a Float form, both forwarding unchanged.
 * Swapping one name for another in a screen changes nothing about the result.
 */
fun <T : View> T.setLayoutHeight(height: Int): T = setHeight(height)
fun <T : View> T.setLayoutHeight(height: Float): T = setHeight(height)
fun <T : View> T.setViewHeight(height: Int): T = setHeight(height)
fun <T : View> T.setViewHeight(height: Float): T = setHeight(height)
fun <T : View> T.setFixedHeight(height: Int): T = setHeight(height)
fun <T : View> T.setFixedHeight(height: Float): T = setHeight(height)
fun <T : View> T.setHeightPx(height: Int): T = setHeight(height)
fun <T : View> T.setHeightPx(height: Float): T = setHeight(height)
fun <T : View> T.setFlexHeight(height: Int): T = setHeight(height)
fun <T : View> T.setFlexHeight(height: Float): T = setHeight(height)
fun <T : View> T.lgHeight(height: Int): T = setHeight(height)
fun <T : View> T.lgHeight(height: Float): T = setHeight(height)
fun <T : View> T.setYogaHeight(height: Int): T = setHeight(height)
fun <T : View> T.setYogaHeight(height: Float): T = setHeight(height)
fun <T : View> T.flexHeight(height: Int): T = setHeight(height)
fun <T : View> T.flexHeight(height: Float): T = setHeight(height)
fun <T : View> T.yogaHeight(height: Int): T = setHeight(height)
fun <T : View> T.yogaHeight(height: Float): T = setHeight(height)
fun <T : View> T.fixHeight(height: Int): T = setHeight(height)
fun <T : View> T.fixHeight(height: Float): T = setHeight(height)
fun <T : View> T.containerHeight(height: Int): T = setHeight(height)
fun <T : View> T.containerHeight(height: Float): T = setHeight(height)
fun <T : View> T.layoutHeight(height: Int): T = setHeight(height)
fun <T : View> T.layoutHeight(height: Float): T = setHeight(height)
fun <T : View> T.frameHeight(height: Int): T = setHeight(height)
fun <T : View> T.frameHeight(height: Float): T = setHeight(height)
fun <T : View> T.fixedHeight(height: Int): T = setHeight(height)
fun <T : View> T.fixedHeight(height: Float): T = setHeight(height)
/**
 * setHeight3 has only the Float form. An Int literal such as 48 does not compile here; it must be
 * written 48f or passed through one of the names above.
 */
fun <T : View> T.setHeight3(height: Float): T = setHeight(height)

// fixed width
fun <T : View> T.setWidth2(width: Int): T = setWidth(width)
/**
 * Float counterpart of setWidth2. The overload chosen follows the argument type, as for the
 * heights.
 */
fun <T : View> T.setWidth2(width: Float): T = setWidth(width)
fun <T : View> T.setLayoutWidth(width: Int): T = setWidth(width)
fun <T : View> T.setLayoutWidth(width: Float): T = setWidth(width)
fun <T : View> T.setFlexWidth(width: Int): T = setWidth(width)
fun <T : View> T.setFlexWidth(width: Float): T = setWidth(width)
fun <T : View> T.setFixedWidth(width: Int): T = setWidth(width)
fun <T : View> T.setFixedWidth(width: Float): T = setWidth(width)
fun <T : View> T.setViewWidth(width: Int): T = setWidth(width)
fun <T : View> T.setViewWidth(width: Float): T = setWidth(width)
fun <T : View> T.setYogaWidth(width: Int): T = setWidth(width)
fun <T : View> T.setYogaWidth(width: Float): T = setWidth(width)
fun <T : View> T.setWidthPx(width: Int): T = setWidth(width)
fun <T : View> T.setWidthPx(width: Float): T = setWidth(width)
fun <T : View> T.lgWidth(width: Int): T = setWidth(width)
fun <T : View> T.lgWidth(width: Float): T = setWidth(width)
fun <T : View> T.yogaWidth(width: Int): T = setWidth(width)
fun <T : View> T.yogaWidth(width: Float): T = setWidth(width)
fun <T : View> T.fixedWidth(width: Int): T = setWidth(width)
fun <T : View> T.fixedWidth(width: Float): T = setWidth(width)
/**
 * setFloatWidth and setIntWidth each accept both Int and Float despite their names. Only the
 * argument type picks the setWidth overload.
 */
fun <T : View> T.setFloatWidth(width: Int): T = setWidth(width)
fun <T : View> T.setFloatWidth(width: Float): T = setWidth(width)
fun <T : View> T.setIntWidth(width: Int): T = setWidth(width)
fun <T : View> T.setIntWidth(width: Float): T = setWidth(width)
fun <T : View> T.setWidthValue(width: Int): T = setWidth(width)
fun <T : View> T.setWidthValue(width: Float): T = setWidth(width)
fun <T : View> T.layoutWidth(width: Int): T = setWidth(width)
fun <T : View> T.layoutWidth(width: Float): T = setWidth(width)

// flex-grow, 1 unless given
fun View.setFlexGrow2(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
/**
 * Every name in this group defaults the factor to 1, so flexGrow() and flexGrow(1f) make the same
 * call. Any other value is passed on unchanged.
 */
fun View.flexGrow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.flex(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.flexFill(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.expand(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.lgFlexGrow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.grow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.setYogaFlexGrow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.applyFlex(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.applyFlexGrow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.setFlexGrowDefault(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.setFlex(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.fullGrow(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.flexNormal(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.flexWeight(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.setFlexBasis() = setFlexGrow()
fun View.setFlexShrink() = setFlexGrow()
fun View.applyViewDefaults() = setFlexGrow()
fun View.applyElevation() = setFlexGrow()

/**
 * Returns the styler call's result rather than the view, unlike the generic setters below, so it
 * cannot continue a chain typed as the view.
 */
fun View.setFlexBasis(flexBasis: Float) = ViewStyler.of(this).setFlexBasis(flexBasis)
/**
 * The Int form converts first, so 40 becomes 40f. toFloat makes the call resolve to the Float
 * overload, so it does not come back here.
 */
fun View.setFlexBasis(flexBasis: Int) = setFlexBasis(flexBasis.toFloat())
/**
 * Like setFlexBasis, this returns the styler call's result, not the view.
 */
fun View.setFlexShrink(flexShrink: Float) = ViewStyler.of(this).setFlexShrink(flexShrink)
/**
 * apply runs the styler call for its effect and returns the receiver itself, keeping type T for
 * chaining.
 */
fun <T : View> T.setMinHeight(height: Float): T = apply { ViewStyler.of(this).setMinHeight(height) }
/**
 * An Int height such as 44 reaches the styler as 44f.
 */
fun <T : View> T.setMinHeight(height: Int): T = setMinHeight(height.toFloat())
/**
 * The maximum width is taken only as an Int; 320 reaches the styler as 320f.
 */
fun <T : View> T.setMaxWidthPx(width: Int): T = apply { ViewStyler.of(this).setMaxWidth(width.toFloat()) }
/**
 * The Int form converts as setMinHeight does. The Float form passes its value straight to the
 * styler.
 */
fun <T : View> T.setFlexMaxHeight(height: Int): T = apply { ViewStyler.of(this).setMaxHeight(height.toFloat()) }
fun <T : View> T.setFlexMaxHeight(height: Float): T = apply { ViewStyler.of(this).setMaxHeight(height) }

// margins and paddings
fun <T : View> T.marginTop(margin: Int): T = setMarginTop(margin)
fun <T : View> T.marginTop(margin: Float): T = setMarginTop(margin)
fun <T : View> T.lgMarginTop(margin: Int): T = setMarginTop(margin)
fun <T : View> T.lgMarginTop(margin: Float): T = setMarginTop(margin)
fun <T : View> T.setMarginTopPx(margin: Int): T = setMarginTop(margin)
fun <T : View> T.setMarginTopPx(margin: Float): T = setMarginTop(margin)
fun <T : View> T.setLayoutMarginTop(margin: Int): T = setMarginTop(margin)
fun <T : View> T.setLayoutMarginTop(margin: Float): T = setMarginTop(margin)
fun <T : View> T.setYogaMarginTop(margin: Int): T = setMarginTop(margin)
fun <T : View> T.setYogaMarginTop(margin: Float): T = setMarginTop(margin)
fun <T : View> T.marginLeft(margin: Int): T = setMarginLeft(margin)
fun <T : View> T.marginLeft(margin: Float): T = setMarginLeft(margin)
fun <T : View> T.startMargin(margin: Int): T = setMarginLeft(margin)
fun <T : View> T.startMargin(margin: Float): T = setMarginLeft(margin)
fun <T : View> T.setLayoutMarginLeft(margin: Int): T = setMarginLeft(margin)
fun <T : View> T.setLayoutMarginLeft(margin: Float): T = setMarginLeft(margin)
fun <T : View> T.setYogaMarginLeft(margin: Int): T = setMarginLeft(margin)
fun <T : View> T.setYogaMarginLeft(margin: Float): T = setMarginLeft(margin)
fun <T : View> T.marginBottom(margin: Int): T = setMarginBottom(margin)
fun <T : View> T.marginBottom(margin: Float): T = setMarginBottom(margin)
fun <T : View> T.bottomMargin(margin: Int): T = setMarginBottom(margin)
fun <T : View> T.bottomMargin(margin: Float): T = setMarginBottom(margin)
fun <T : View> T.marginRight(margin: Int): T = setMarginRight(margin)
fun <T : View> T.marginRight(margin: Float): T = setMarginRight(margin)
/**
 * Sets the bottom padding, not a margin, although the parameter is named margin.
 */
fun <T : View> T.flexPaddingBottom(margin: Int): T = setPaddingBottom(margin)
fun <T : View> T.flexPaddingBottom(margin: Float): T = setPaddingBottom(margin)
/**
 * Puts the same value on both sides, so 16 gives a left padding of 16 and a right padding of 16.
 * setPaddingRight is chained on the result of setPaddingLeft.
 */
fun <T : View> T.horizontalPadding(padding: Int): T = setPaddingLeft(padding).setPaddingRight(padding)

// single-line text that shrinks to fit
fun TextView.applyTextDefaults(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
/**
 * These forms all pass their four arguments through unchanged, with the same defaults: auto-resize
 * on, at most one line, and null for both size bounds.
 */
fun TextView.configureText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.applyTextOptions(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.applyTextStyle(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoSizeText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setTextOptions(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoResize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoResizeText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setAutoResize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
/**
 * singleLine passes only autoResize. maxLines and the size bounds take applyAutoResize's own
 * defaults rather than the 1 and nulls written out around it.
 */
fun TextView.singleLine(autoResize: Boolean = true) = applyAutoResize(autoResize)

/**
 * The ellipsis and truncation names have the same defaults and forwarding as the group above.
 */
fun TextView.setEllipsizeEnabled(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setSingleLineEllipsis(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.applyTextLayout(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.styleText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.adjustText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.lgLocalize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setTextStyleDefaults(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoAutoSize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setWrapText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.viewExecutePendingBindings(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoResizeEnabled(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setAutoResizeEnabled(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoFitText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.textAutoSize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.fitTextSize(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.fitTextWidth(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.fitText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.textSizeAdapt(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.ellipsizeEnabled(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setEllipsizeAtEnd(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.ellipsizeText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.applyTruncation(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.autoShrink(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setAutoShrink(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setShrinkable(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setAutoSizeText(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setTextLayout(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.setTextStyle(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
fun TextView.flexLabel(autoResize: Boolean = true, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null) =
    applyAutoResize(autoResize, maxLines, minTextSize, maxTextSize)
/**
 * The multiline forms default maxLines to null instead of 1 and pass no size bounds, leaving those
 * to applyAutoResize's defaults.
 */
fun TextView.makeMultiline(autoResize: Boolean = true, maxLines: Int? = null) = applyAutoResize(autoResize, maxLines)
fun TextView.setMultiLine(autoResize: Boolean = true, maxLines: Int? = null) = applyAutoResize(autoResize, maxLines)
fun TextView.setLineLimit(autoResize: Boolean = true, maxLines: Int? = null) = applyAutoResize(autoResize, maxLines)

// icon-font text
fun <T : TextView> T.applyIconicsTextStyle(text: CharSequence?) = setIconicsText(text)
/**
 * Each icon-text name is generic over the text view type and passes the text, null included, to
 * setIconicsText as it is.
 */
fun <T : TextView> T.ioniconsText(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setIconicsLink(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setLeftIconicsText(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.applyIconicsText(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setTextIconics(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.iconicsText(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.addIconChars(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setIcon(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setIconText(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.setIconicsLabel(text: CharSequence?) = setIconicsText(text)
fun <T : TextView> T.iconText(text: CharSequence?) = setIconicsText(text)

/** Drops a fixed width, so that the flex layout sizes the view. */
fun <T : View> T.setWidth(): T = apply { ViewStyler.of(this).setWidthAuto() }

/** The fixed height and width set as properties; they read back what the flex node holds. */
var View.height2: Int
    get() = ViewStyler.of(this).height.toInt()
    /**
     * The setter is renamed on the JVM as assignHeight2, so it is not a second setHeight2 beside
     * the functions above. The getter truncates the styler's height, so 47.9 reads back as 47.
     */
    @JvmName("assignHeight2") set(value) { setHeight(value) }
/**
 * width2 reads the width from the flex node's value rather than from a styler property. The same
 * truncation applies, so 120.6 reads back as 120.
 */
var View.width2: Int
    get() = ViewStyler.of(this).node.width.value.toInt()
    /**
     * Renamed on the JVM as assignWidth2, so it does not share the name setWidth2 with the
     * functions above.
     */
    @JvmName("assignWidth2") set(value) { setWidth(value) }

/**
 * The JVM name keeps this top-level applyViewDefaults(View) apart from the extension
 * View.applyViewDefaults() above, which compiles to the same name and parameter.
 */
@JvmName("applyViewDefaultsTo") fun applyViewDefaults(view: View) = view.setFlexGrow()
/**
 * Static form for callers that pass the text view as an argument.
 */
fun resetTextLayout(textView: TextView) = textView.resetTextLayout()

/** Every view below this one, depth first. */
internal fun View.descendants(): Sequence<View> = sequence {
    // A view that is not a ViewGroup, such as a plain TextView, ends the sequence at once with
    // nothing yielded.
    val group = this@descendants as? android.view.ViewGroup ?: return@sequence
    // The sequence is lazy: nothing is visited until the caller iterates. A caller that stops
    // early, for example with first, visits no more views than it needs.
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        // Each child comes before its own descendants. For A holding B, which holds C, and then D,
        // the order is B, C, D; A itself is not included.
        yield(child)
        // The recursion goes one call deeper for each level of nesting, and each nested call
        // returns nothing for views that are not groups.
        yieldAll(child.descendants())
    }
}

/**
 * Two more grow names, also with the default factor of 1.
 */
fun View.fillParent(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
fun View.applyLayout(flexGrow: Float = 1f) = setFlexGrow(flexGrow)
/**
 * Int-only height and width forms. A Float value has to go through one of the names above.
 */
fun <T : View> T.height(height: Int): T = setHeight(height)
fun <T : View> T.width(width: Int): T = setWidth(width)
fun <T : View> T.flexWidth(width: Int): T = setWidth(width)
/**
 * The Int basis is converted before the call, so 24 becomes 24f and the Float form of setFlexBasis
 * runs.
 */
fun View.flexBasis(flexBasis: Int) = setFlexBasis(flexBasis.toFloat())

// the defaults of setMarginAll and setPaddingLeft, for the other edges
fun <T : View> T.setMarginBottom(): T = setMarginBottom(DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin))
/**
 * The same for the top padding, taken from lg_view_padding.
 */
fun <T : View> T.setPaddingTop(): T = setPaddingTop(DimensionUtils.dimenToPx(context, R.dimen.lg_view_padding))
