/*
 * Builds small chart decorations in code as extensions on ViewManager: a legend with one or two
 * entries, a value label bound to text, and a single rounded colour mark. Colours are passed as
 * theme attribute ids (handed to setBackgroundColorAttr), not colour values, and every size is
 * converted from dp with the view's context. Text comes from Observables whose subscriptions go
 * into the caller's CompositeDisposable, so the caller must dispose it to stop updates. Each
 * function attaches what it builds to the receiver itself.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.annotation.SuppressLint
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.core.rx.DisposableExtensions
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable

// 凡例のレイアウト
fun ViewManager.layoutChartLegend(leftColorAttr: Int,
                                  leftTitle: Observable<String>,
                                  isBarChartLegendForLeft: Boolean,
                                  rightColorAttr: Int?,
                                  rightTitle: Observable<String>?,
                                  isBarChartLegendForRight: Boolean?,
                                  disposable: CompositeDisposable): LgView {
    // Outer row holding the left entry and then the right entry; it is built fully and only
    // attached to the receiver at the end, then returned so the caller can adjust it.
    val legendRow = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(legendRow).setEnabled(true)
    legendRow.setStyleRule(null)
    // Style classes are given as one space-separated string; flex-grow lets the legend fill spare
    // width and items-center aligns marks with their labels.
    legendRow.setStyleClasses("flex-grow items-center mb-2xs")

    // 左側
    val leftRow = FlexRowView(ViewBuilder.getContext(legendRow))
    ViewStyler.of(leftRow).setEnabled(true)
    leftRow.setStyleRule(null)
    leftRow.setStyleClasses("items-center")

    // 左側凡例
    if (isBarChartLegendForLeft) {
        // 棒グラフ
        val leftMark = LgView(ViewBuilder.getContext(leftRow))
        ViewStyler.of(leftMark).setEnabled(true)
        leftMark.setStyleRule(null)
        // Bar-chart mark: a 10dp square with 2dp corners, so it reads as a rounded square rather
        // than a circle; the 6dp right margin separates it from the label.
        leftMark.setMarginRight(DimensionUtils.dip(leftMark.context, 6))
        leftMark.setHeight2(DimensionUtils.dip(leftMark.context, 10))
        leftMark.setWidth2(DimensionUtils.dip(leftMark.context, 10))
        // 色
        leftMark.mergeStyle {
            setTopLeftRadius(DimensionUtils.dipFromFloat(leftMark.context, 2.0f).toFloat())
            setBottomLeftRadius(DimensionUtils.dipFromFloat(leftMark.context, 2.0f).toFloat())
            setTopRightRadius(DimensionUtils.dipFromFloat(leftMark.context, 2.0f).toFloat())
            setBottomRightRadius(DimensionUtils.dipFromFloat(leftMark.context, 2.0f).toFloat())
            setBackgroundColorAttr(leftColorAttr)
        }
        // The mark goes in before the label, so it sits to the left of the text in the row.
        ViewBuilder.addView(leftRow, leftMark)
    } else {
        // 折れ線グラフ
        val leftMark = LgView(ViewBuilder.getContext(leftRow))
        ViewStyler.of(leftMark).setEnabled(true)
        leftMark.setStyleRule(null)
        leftMark.setMarginRight(DimensionUtils.dip(leftMark.context, 6))
        // Line-chart mark: 9dp square with a 4.5dp corner radius, which is exactly half the side,
        // so the square renders as a filled circle.
        leftMark.setHeight2(DimensionUtils.dip(leftMark.context, 9))
        leftMark.setWidth2(DimensionUtils.dip(leftMark.context, 9))
        // 色
        leftMark.mergeStyle {
            setTopLeftRadius(DimensionUtils.dipFromFloat(leftMark.context, 4.5f).toFloat())
            setBottomLeftRadius(DimensionUtils.dipFromFloat(leftMark.context, 4.5f).toFloat())
            setTopRightRadius(DimensionUtils.dipFromFloat(leftMark.context, 4.5f).toFloat())
            setBottomRightRadius(DimensionUtils.dipFromFloat(leftMark.context, 4.5f).toFloat())
            setBackgroundColorAttr(leftColorAttr)
        }

        // 中心の白丸
        val leftMarkCenter = LgView(ViewBuilder.getContext(leftMark))
        ViewStyler.of(leftMarkCenter).setEnabled(true)
        leftMarkCenter.setStyleRule(null)
        // Centres the white dot: 2.5dp offset + 4dp dot + 2.5dp leaves 9dp, the full size of the
        // outer circle.
        leftMarkCenter.setMarginTop(DimensionUtils.dipFromFloat(leftMarkCenter.context, 2.5f))
        leftMarkCenter.setMarginLeft(DimensionUtils.dipFromFloat(leftMarkCenter.context, 2.5f))
        leftMarkCenter.setHeight2(DimensionUtils.dip(leftMarkCenter.context, 4))
        leftMarkCenter.setWidth2(DimensionUtils.dip(leftMarkCenter.context, 4))
        leftMarkCenter.mergeStyle {
            // Radius 2dp is half of the 4dp side, so the inner dot is also a circle, giving a
            // ring-shaped marker.
            setTopLeftRadius(DimensionUtils.dip(leftMarkCenter.context, 2).toFloat())
            setBottomLeftRadius(DimensionUtils.dip(leftMarkCenter.context, 2).toFloat())
            setTopRightRadius(DimensionUtils.dip(leftMarkCenter.context, 2).toFloat())
            setBottomRightRadius(DimensionUtils.dip(leftMarkCenter.context, 2).toFloat())
            setBackgroundColorAttr(R.attr.lg_color_white)
        }
        // The dot is nested inside the coloured circle before that circle is added to the row, so
        // its margins are measured from the circle's edge.
        ViewBuilder.addView(leftMark, leftMarkCenter)
        ViewBuilder.addView(leftRow, leftMark)
    }
    // テキスト ラベル
    val leftSizeRule = combineRules(LabelStyle.size9, null)
    // Same rule chain as the right label and layoutValueText: base, default text and default
    // layout rules plus the size9 text size.
    val leftLabelRule = combineRules(LabelStyle.baseRule, LabelStyle.defaultText, LabelStyle.defaultLayout, leftSizeRule)
    val leftLabel = AppCompatTextView(ViewBuilder.getContext(leftRow))
    ViewStyler.of(leftLabel).setEnabled(true)
    leftLabel.setStyleRule(leftLabelRule)
    leftLabel.isHorizontalScrollBarEnabled = false
    leftLabel.isVerticalScrollBarEnabled = false
    leftLabel.mergeStyle { setTextColorAttr(R.attr.lg_color_dark_gray) }
    // Each new title replaces the label text; the subscription is added to the shared disposable
    // so it ends when the caller clears it.
    DisposableExtensions.addTo(leftTitle.subscribe(leftLabel.textWithLayout()), disposable)
    ViewBuilder.addView(leftRow, leftLabel)

    // Same three-way null check as the right-side block: a right entry exists only when colour,
    // title and mark type are all given.
    if (rightColorAttr != null && rightTitle != null && isBarChartLegendForRight != null) {
        // With two entries the left one is fixed at 66dp so the right entry starts at the same x
        // position whatever the left title length; with one entry the left row keeps its natural
        // width.
        leftRow.setWidth2(DimensionUtils.dip(leftRow.context, 66))
    }
    ViewBuilder.addView(legendRow, leftRow)

    // 右側
    val rightRow = FlexRowView(ViewBuilder.getContext(legendRow))
    ViewStyler.of(rightRow).setEnabled(true)
    rightRow.setStyleRule(null)
    rightRow.setStyleClasses("items-center")
    // 右側凡例
    if (rightColorAttr != null && rightTitle != null && isBarChartLegendForRight != null) {
        // Inside this block all three right parameters are smart-cast to non-null, so
        // rightColorAttr and rightTitle are used without checks.
        if (isBarChartLegendForRight) {
            // 棒グラフ
            val rightMark = LgView(ViewBuilder.getContext(rightRow))
            ViewStyler.of(rightMark).setEnabled(true)
            rightMark.setStyleRule(null)
            // Right marks match the left ones except for a 12dp left margin, which puts a gap
            // after the fixed-width left row.
            rightMark.setMarginLeft(DimensionUtils.dip(rightMark.context, 12))
            rightMark.setMarginRight(DimensionUtils.dip(rightMark.context, 6))
            rightMark.setHeight2(DimensionUtils.dip(rightMark.context, 10))
            rightMark.setWidth2(DimensionUtils.dip(rightMark.context, 10))
            // 色
            rightMark.mergeStyle {
                setTopLeftRadius(DimensionUtils.dipFromFloat(rightMark.context, 2.0f).toFloat())
                setBottomLeftRadius(DimensionUtils.dipFromFloat(rightMark.context, 2.0f).toFloat())
                setTopRightRadius(DimensionUtils.dipFromFloat(rightMark.context, 2.0f).toFloat())
                setBottomRightRadius(DimensionUtils.dipFromFloat(rightMark.context, 2.0f).toFloat())
                setBackgroundColorAttr(rightColorAttr)
            }
            ViewBuilder.addView(rightRow, rightMark)
        } else {
            // 折れ線グラフ
            val rightMark = LgView(ViewBuilder.getContext(rightRow))
            ViewStyler.of(rightMark).setEnabled(true)
            rightMark.setStyleRule(null)
            rightMark.setMarginLeft(DimensionUtils.dip(rightMark.context, 12))
            rightMark.setMarginRight(DimensionUtils.dip(rightMark.context, 6))
            rightMark.setHeight2(DimensionUtils.dip(rightMark.context, 9))
            rightMark.setWidth2(DimensionUtils.dip(rightMark.context, 9))
            // 色
            rightMark.mergeStyle {
                setTopLeftRadius(DimensionUtils.dipFromFloat(rightMark.context, 4.5f).toFloat())
                setBottomLeftRadius(DimensionUtils.dipFromFloat(rightMark.context, 4.5f).toFloat())
                setTopRightRadius(DimensionUtils.dipFromFloat(rightMark.context, 4.5f).toFloat())
                setBottomRightRadius(DimensionUtils.dipFromFloat(rightMark.context, 4.5f).toFloat())
                setBackgroundColorAttr(rightColorAttr)
            }

            // 中心の白丸
            val rightMarkCenter = LgView(ViewBuilder.getContext(rightMark))
            ViewStyler.of(rightMarkCenter).setEnabled(true)
            rightMarkCenter.setStyleRule(null)
            rightMarkCenter.setMarginTop(DimensionUtils.dipFromFloat(rightMarkCenter.context, 2.5f))
            rightMarkCenter.setMarginLeft(DimensionUtils.dipFromFloat(rightMarkCenter.context, 2.5f))
            rightMarkCenter.setHeight2(DimensionUtils.dip(rightMarkCenter.context, 4))
            rightMarkCenter.setWidth2(DimensionUtils.dip(rightMarkCenter.context, 4))
            rightMarkCenter.mergeStyle {
                setTopLeftRadius(DimensionUtils.dip(rightMarkCenter.context, 2).toFloat())
                setBottomLeftRadius(DimensionUtils.dip(rightMarkCenter.context, 2).toFloat())
                setTopRightRadius(DimensionUtils.dip(rightMarkCenter.context, 2).toFloat())
                setBottomRightRadius(DimensionUtils.dip(rightMarkCenter.context, 2).toFloat())
                setBackgroundColorAttr(R.attr.lg_color_white)
            }
            ViewBuilder.addView(rightMark, rightMarkCenter)
            // As on the left, the dot is placed inside the coloured circle first, then the circle
            // is added to the right row.
            ViewBuilder.addView(rightRow, rightMark)
        }

        // テキスト ラベル
        val rightSizeRule = combineRules(LabelStyle.size9, null)
        val rightLabelRule = combineRules(LabelStyle.baseRule, LabelStyle.defaultText, LabelStyle.defaultLayout, rightSizeRule)
        val rightLabel = AppCompatTextView(ViewBuilder.getContext(rightRow))
        ViewStyler.of(rightLabel).setEnabled(true)
        rightLabel.setStyleRule(rightLabelRule)
        rightLabel.isHorizontalScrollBarEnabled = false
        rightLabel.isVerticalScrollBarEnabled = false
        rightLabel.mergeStyle { setTextColorAttr(R.attr.lg_color_dark_gray) }
        // The right title stream also feeds the shared disposable, so a single clear stops both
        // labels.
        DisposableExtensions.addTo(rightTitle.subscribe(rightLabel.textWithLayout()), disposable)
        ViewBuilder.addView(rightRow, rightLabel)
    }
    // The right row is attached even when no right entry was built; it then stays an empty child
    // of the legend.
    ViewBuilder.addView(legendRow, rightRow)
    // Attaching the finished legend last means its whole subtree is complete before it joins the
    // receiver.
    ViewBuilder.addView(this, legendRow)
    return legendRow
}

/**
 * 値のテキスト表示レイアウト
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutValueText(value: Observable<String>, disposable: CompositeDisposable) {
    // Builds the same 9-size label style as the legend labels, then adds bold text and a top
    // margin through style classes.
    val sizeRule = combineRules(LabelStyle.size9, null)
    val labelRule = combineRules(LabelStyle.baseRule, LabelStyle.defaultText, LabelStyle.defaultLayout, sizeRule)
    val label = AppCompatTextView(ViewBuilder.getContext(this))
    ViewStyler.of(label).setEnabled(true)
    label.setStyleRule(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setStyleClasses("mt-xs font-text-bold")
    // Fixed 16dp height keeps the row height steady when the bound text is empty or changes
    // length.
    label.setHeight2(DimensionUtils.dip(label.context, 16))
    // Text is set through RxTextView.text for each emitted string; the subscription is tied to the
    // caller's disposable like the legend titles.
    DisposableExtensions.addTo(value.subscribe(RxTextView.text(label)), disposable)
    // Nothing is returned; the label is reachable only through the receiver after this call.
    ViewBuilder.addView(this, label)
}

/**
 * Draws one standalone bar-style mark with the same 10dp size, 2dp corners and 6dp right margin as
 * a bar legend entry, so it lines up with the legend when placed next to text.
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutProfitMarkUI(rectColor: Int) {
    val mark = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(mark).setEnabled(true)
    mark.setStyleRule(null)
    mark.setMarginRight(DimensionUtils.dip(mark.context, 6))
    mark.setHeight2(DimensionUtils.dip(mark.context, 10))
    mark.setWidth2(DimensionUtils.dip(mark.context, 10))
    // 色
    mark.mergeStyle {
        setTopLeftRadius(DimensionUtils.dipFromFloat(mark.context, 2.0f).toFloat())
        setBottomLeftRadius(DimensionUtils.dipFromFloat(mark.context, 2.0f).toFloat())
        setTopRightRadius(DimensionUtils.dipFromFloat(mark.context, 2.0f).toFloat())
        setBottomRightRadius(DimensionUtils.dipFromFloat(mark.context, 2.0f).toFloat())
        // rectColor is a theme attribute id, the same kind of value as the legend colour
        // parameters, not a resolved colour.
        setBackgroundColorAttr(rectColor)
    }
    // The mark is added straight to the receiver, so the text it belongs to must be added after
    // this call to appear on its right.
    ViewBuilder.addView(this, mark)
}
