/*
 * Builds the trigger area of an alert row: a container whose width matches the alert list cell,
 * holding a comparison label, a threshold label and a status badge with a centred title, in that
 * order. Each child is styled, bound to a stream derived from vm, then attached to its parent, and
 * the container is attached to the receiver last. Every subscription goes into the given
 * CompositeDisposable, so the caller must dispose it to release the bindings and the views they
 * reference.
 */
package jp.ne.alravel.sasanqua.view.components.alert.triggerArea

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCell
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.viewExecutePendingBindings
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

fun ViewManager.layoutAlertTriggerArea(vm: Observable<TriggerAreaItem>, disposable: CompositeDisposable) {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setDisableFlex(true)
    container.applyStyleRule(null)
    container.styleClass = "ml-lg justify-center"
    // The width is read from a freshly built AlertListCell on the same context, so this area lines
    // up with the list cell's trigger column.
    container.mergeStyle { width = AlertListCell(container.context).triggerAreaWidth }

    val comparisonArea = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(comparisonArea).setDisableFlex(true)
    comparisonArea.applyStyleRule(null)
    comparisonArea.styleClass = "flex-grow flex-basis-0"
    // The comparison and threshold areas each subscribe to this alpha stream separately, so each
    // subscription fades its own area; the status area has no alpha binding.
    vm.mapAlphaWithAlertStatus().subscribe { comparisonArea.alpha = it }.addTo(disposable)

    // The three base label rules are the same for all labels; the null last argument means no
    // extra rule, whereas the threshold label passes amountRule in that position.
    val comparisonRule = mergeStyleRules(LabelStyle.labelText, LabelStyle.label2, LabelStyle.labelDefaults, null)
    val comparisonLabel = AppCompatTextView(AnkoInternals.getContext(comparisonArea))
    ViewStyler.of(comparisonLabel).setDisableFlex(true)
    comparisonLabel.applyStyleRule(comparisonRule)
    comparisonLabel.isHorizontalScrollBarEnabled = false
    comparisonLabel.isVerticalScrollBarEnabled = false
    comparisonLabel.styleClass = "text-align-left text-dark-gray text-2xs"
    comparisonLabel.viewExecutePendingBindings(true)
    vm.mapComparisonTarget(comparisonLabel.context).subscribe(comparisonLabel.textWithLayout()).addTo(disposable)
    AnkoInternals.addView(comparisonArea, comparisonLabel)
    AnkoInternals.addView(container, comparisonArea)

    val thresholdArea = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(thresholdArea).setDisableFlex(true)
    thresholdArea.applyStyleRule(null)
    thresholdArea.styleClass = "flex-row flex-grow flex-basis-0 items-center"
    vm.mapAlphaWithAlertStatus().subscribe { thresholdArea.alpha = it }.addTo(disposable)

    val amountRule = LabelStyle.amountText.merge(null)
    val thresholdRule = mergeStyleRules(LabelStyle.labelText, LabelStyle.label2, LabelStyle.labelDefaults, amountRule)
    val thresholdLabel = AppCompatTextView(AnkoInternals.getContext(thresholdArea))
    ViewStyler.of(thresholdLabel).setDisableFlex(true)
    thresholdLabel.applyStyleRule(thresholdRule)
    thresholdLabel.isHorizontalScrollBarEnabled = false
    thresholdLabel.isVerticalScrollBarEnabled = false
    thresholdLabel.styleClass = "text-align-right font-number-bold flex-grow flex-shrink text-sm"
    // END combined with CENTER_VERTICAL keeps the threshold text on the right edge and centred
    // vertically within its row.
    thresholdLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    // The theme's lg_color_text colour is resolved here and passed into the mapping, so the
    // threshold text can use the theme's text colour.
    vm.mapThresholdText(thresholdLabel.context, thresholdLabel.context.getColorFromTheme(R.attr.lg_color_text))
            .subscribe(RxTextView.text(thresholdLabel))
        .addTo(disposable)
    thresholdLabel.viewExecutePendingBindings(true)
    AnkoInternals.addView(thresholdArea, thresholdLabel)
    AnkoInternals.addView(container, thresholdArea)

    val statusArea = LgView(AnkoInternals.getContext(container))
    ViewStyler.of(statusArea).setDisableFlex(true)
    statusArea.applyStyleRule(null)
    statusArea.styleClass = "flex-row flex-grow flex-basis-0 items-center justify-center"

    val statusBadge = LgView(AnkoInternals.getContext(statusArea))
    ViewStyler.of(statusBadge).setDisableFlex(true)
    statusBadge.applyStyleRule(null)
    statusBadge.styleClass = "justify-center"
    // The badge is fixed at 20dp by 82dp, and the 10dp corner radius is half its height, which
    // gives it fully rounded ends.
    statusBadge.setFixedHeight(DimensionUtils.dip(statusBadge.context, 20))
    statusBadge.setFixedWidth(DimensionUtils.dip(statusBadge.context, 82))
    statusBadge.mergeStyle { cornerRadius = DimensionUtils.dip(it, 10).toFloat() }
    // Each colour attribute emitted is wrapped in a style that sets only backgroundColorAttr and
    // is applied through rxStyle, so the badge background follows the alert status.
    vm.mapAlertStatusColor()
            .map { attr: Int -> styleOf { backgroundColorAttr = attr } }
            .subscribe(statusBadge.rxStyle())
        .addTo(disposable)

    val statusRule = mergeStyleRules(LabelStyle.labelText, LabelStyle.label2, LabelStyle.labelDefaults, null)
    val statusLabel = AppCompatTextView(AnkoInternals.getContext(statusBadge))
    ViewStyler.of(statusLabel).setDisableFlex(true)
    statusLabel.applyStyleRule(statusRule)
    statusLabel.isHorizontalScrollBarEnabled = false
    statusLabel.isVerticalScrollBarEnabled = false
    // Absolute positioning with left and right at 0 stretches the label across the badge, so
    // text-align-center centres the title over the full 82dp width.
    statusLabel.mergeStyle {
        position = YogaPositionType.ABSOLUTE
        left = 0
        right = 0
    }
    statusLabel.styleClass = "text-2xs flex-shrink flex-grow flex-basis-0 text-align-center"
    // The title's colour and text come from two separate streams and subscriptions, so each can
    // change on its own.
    vm.mapAlertStatusTitleColor(statusLabel.context).subscribe(RxTextView.color(statusLabel)).addTo(disposable)
    vm.mapAlertStatusTitle(statusLabel.context).subscribe(RxTextView.text(statusLabel)).addTo(disposable)
    AnkoInternals.addView(statusBadge, statusLabel)
    AnkoInternals.addView(statusArea, statusBadge)
    AnkoInternals.addView(container, statusArea)

    // The container is attached only after all its children are attached and bound, so it is added
    // to the receiver complete.
    AnkoInternals.addView(this, container)
}
