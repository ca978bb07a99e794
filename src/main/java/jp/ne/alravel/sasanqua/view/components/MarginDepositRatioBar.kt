/*
 * Builds a horizontal gauge for a margin deposit ratio and adds it to the receiver. A fixed bar of
 * three coloured sections sits under a movable marker, with a row of scale labels below. The width
 * of the gauge comes from maxWidth. Each BigDecimal emitted by marginDepositRatio moves the marker
 * along the bar. The subscription goes into the caller's CompositeDisposable, so the caller must
 * clear it when the view goes away.
 */
package jp.ne.alravel.sasanqua.view.components

import io.reactivex.rxkotlin.addTo
import android.graphics.drawable.GradientDrawable
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.internals.AnkoInternals as ViewManagerSupport
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler as LayoutNodes
import kc.LgView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable

fun ViewManager.marginDepositRatioBar(
    maxWidth: Int,
    marginDepositRatio: Observable<BigDecimal>,
    disposable: CompositeDisposable
) {
    val container = LgView(ViewManagerSupport.getContext(this))
    LayoutNodes.of(container).setEnabled(true)
    container.setStyleRule(null)
    container.setWidth(maxWidth)

    // Bar row: danger, warning and safe sections with the ratio marker on top
    val barRow = FlexRowView(ViewManagerSupport.getContext(container))
    LayoutNodes.of(barRow).setEnabled(true)
    barRow.setStyleRule(null)
    // Leaves a 12dp margin from maxWidth, and both the section widths and the marker's travel
    // scale from this. Example at 3x density: maxWidth 312 gives barWidth 312 - 36 = 276.
    val barWidth = maxWidth - barRow.context.dpToPx(12)
    barRow.setStyleClasses("justify-center items-center")
    // The row is as tall as the 20dp marker, and items-center keeps the 9dp sections vertically
    // centred behind it.
    barRow.setHeight(barRow.context.dpToPx(20))

    val dangerBar = LgView(ViewManagerSupport.getContext(barRow))
    LayoutNodes.of(dangerBar).setEnabled(true)
    dangerBar.setStyleRule(null)
    dangerBar.setHeight(dangerBar.context.dpToPx(9))
    // Each section width is truncated by toInt(), so the sections can fall short of barWidth. With
    // 276 they come to 82 + 110 + 82 = 274.
    dangerBar.setWidth((barWidth * 0.3).toInt())
    dangerBar.mergeStyle {
        topLeftRadius = dangerBar.context.dpToPx(6).toFloat()
        bottomLeftRadius = dangerBar.context.dpToPx(6).toFloat()
        bgColorAttr = R.attr.lg_color_margin_danger
    }
    ViewManagerSupport.addView(barRow, dangerBar)

    val warningBar = LgView(ViewManagerSupport.getContext(barRow))
    LayoutNodes.of(warningBar).setEnabled(true)
    warningBar.setStyleRule(null)
    warningBar.setHeight(warningBar.context.dpToPx(9))
    warningBar.setWidth((barWidth * 0.39999999999999997).toInt())
    // The middle section fades from the warning colour into the safe colour, so it blends into the
    // safe section. It has no corner radius; only the outer ends of the bar are rounded.
    warningBar.background = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            warningBar.context.getColorFromTheme(R.attr.lg_color_margin_warning),
            warningBar.context.getColorFromTheme(R.attr.lg_color_margin_safe)
        )
    )
    ViewManagerSupport.addView(barRow, warningBar)

    val safeBar = LgView(ViewManagerSupport.getContext(barRow))
    LayoutNodes.of(safeBar).setEnabled(true)
    safeBar.setStyleRule(null)
    safeBar.setHeight(safeBar.context.dpToPx(9))
    safeBar.setWidth((barWidth * 0.30000000000000004).toInt())
    safeBar.mergeStyle {
        topRightRadius = safeBar.context.dpToPx(6).toFloat()
        bottomRightRadius = safeBar.context.dpToPx(6).toFloat()
        bgColorAttr = R.attr.lg_color_margin_safe
    }
    ViewManagerSupport.addView(barRow, safeBar)

    val marker = LgView(ViewManagerSupport.getContext(barRow))
    LayoutNodes.of(marker).setEnabled(true)
    marker.setStyleRule(null)
    marker.setStyleClasses("border-0.5")
    marker.setHeight(marker.context.dpToPx(20))
    marker.setWidth(marker.context.dpToPx(4))
    marker.mergeStyle {
        // Absolute positioning takes the marker out of the flex flow. It overlays the sections
        // without pushing them, and only the left value from the ratio rule places it.
        positionType = YogaPositionType.ABSOLUTE
        cornerRadius = marker.context.dpToPx(2).toFloat()
        borderColorAttr = R.attr.lg_color_dark_gray
        bgColorAttr = R.attr.lg_color_white
    }

    // Moves the marker along the bar in proportion to the ratio
    val ruleForRatio = { ratio: BigDecimal ->
        styleOf {
            // The starting offset is 6dp minus 2dp, which is 4dp. At 3x density this is 18 - 6 =
            // 12px, so a ratio of 0.5 with barWidth 276 gives left = 12 + 138 = 150.
            // BigDecimal.toInt() drops the fraction.
            val width = marker.context.dpToPx(6) - marker.context.dpToPx(2)
            left = width + (BigDecimal(barWidth) * ratio).toInt()
        }
    }

    // Every emitted ratio is mapped to a new style rule, and that rule is applied to the marker.
    // Nothing limits the ratio here, so values beyond the bar's span place the marker past its
    // ends.
    val subscription = marginDepositRatio
        .map { ruleForRatio(it) }
        .subscribe(marker.styleRuleConsumer())
    subscription.addTo(disposable)
    ViewManagerSupport.addView(barRow, marker)
    ViewManagerSupport.addView(container, barRow)

    // Scale labels under the bar
    val labelRow = FlexRowView(ViewManagerSupport.getContext(container))
    LayoutNodes.of(labelRow).setEnabled(true)
    labelRow.setStyleRule(null)
    labelRow.mergeStyle {
        // The negative top margin pulls the labels 2dp up, toward the bar.
        marginTop = labelRow.context.dpToPx(-2)
    }

    val zeroLabelBox = LgView(ViewManagerSupport.getContext(labelRow))
    LayoutNodes.of(zeroLabelBox).setEnabled(true)
    zeroLabelBox.setStyleRule(null)
    // Sets the width of the box holding the zero label, and so where the scale row begins.
    // Example: maxWidth 312 at 3x density gives 93 - 30 = 63px.
    zeroLabelBox.setWidth((maxWidth * 0.3).toInt() - zeroLabelBox.context.dpToPx(10))

    val zeroLabelStyle = combineStyles(
        LabelStyle.base, LabelStyle.font, LabelStyle.color,
        combineStyles(LabelStyle.size, null)
    )
    val zeroLabel = AppCompatTextView(ViewManagerSupport.getContext(zeroLabelBox))
    LayoutNodes.of(zeroLabel).setEnabled(true)
    zeroLabel.setStyleRule(zeroLabelStyle)
    zeroLabel.isHorizontalScrollBarEnabled = false
    zeroLabel.isVerticalScrollBarEnabled = false
    zeroLabel.setText(R.string.margin_deposit_bar_rate_0)
    zeroLabel.setStyleClasses("text-dark-gray")
    ViewManagerSupport.addView(zeroLabelBox, zeroLabel)
    ViewManagerSupport.addView(labelRow, zeroLabelBox)

    val scaleRow = FlexRowView(ViewManagerSupport.getContext(labelRow))
    LayoutNodes.of(scaleRow).setEnabled(true)
    scaleRow.setStyleRule(null)
    // The scale row grows over the width left after zeroLabelBox. justify-between then puts the
    // thirty label at its left edge and the hundred label at its right edge.
    scaleRow.setFlexGrow()
    scaleRow.setStyleClasses("justify-between")

    val thirtyLabelStyle = combineStyles(
        LabelStyle.base, LabelStyle.font, LabelStyle.color,
        combineStyles(LabelStyle.size, null)
    )
    val thirtyLabel = AppCompatTextView(ViewManagerSupport.getContext(scaleRow))
    LayoutNodes.of(thirtyLabel).setEnabled(true)
    thirtyLabel.setStyleRule(thirtyLabelStyle)
    thirtyLabel.isHorizontalScrollBarEnabled = false
    thirtyLabel.isVerticalScrollBarEnabled = false
    thirtyLabel.setText(R.string.margin_deposit_bar_rate_30)
    thirtyLabel.setStyleClasses("text-dark-gray")
    ViewManagerSupport.addView(scaleRow, thirtyLabel)

    val hundredLabelStyle = combineStyles(
        LabelStyle.base, LabelStyle.font, LabelStyle.color,
        combineStyles(LabelStyle.size, null)
    )
    val hundredLabel = AppCompatTextView(ViewManagerSupport.getContext(scaleRow))
    LayoutNodes.of(hundredLabel).setEnabled(true)
    hundredLabel.setStyleRule(hundredLabelStyle)
    hundredLabel.isHorizontalScrollBarEnabled = false
    hundredLabel.isVerticalScrollBarEnabled = false
    hundredLabel.setText(R.string.margin_deposit_bar_rate_100)
    hundredLabel.setStyleClasses("text-dark-gray")
    ViewManagerSupport.addView(scaleRow, hundredLabel)

    ViewManagerSupport.addView(labelRow, scaleRow)
    ViewManagerSupport.addView(container, labelRow)
    // The gauge is attached to the receiver only after the whole view tree has been built.
    ViewManagerSupport.addView(this, container)
}
