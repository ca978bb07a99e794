/*
 * Builds a row with a label, a 12dp gap and a number picker for entering an absolute target price,
 * and links that picker to the cell model's price model. buildView nests container, row, label,
 * spacer and picker in the same order as the ratio view. binding first configures the picker's
 * provider with the current base price and quote prices, then seeds the shared presenter from the
 * model's price and pushes every unwrapped presenter value back into it as a Double. The presenter
 * field is the only state that buildView and binding share.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import jp.ne.alravel.sasanqua.view.components.alert.conditions.subject
import jp.ne.alravel.sasanqua.view.components.alert.conditions.price
import jp.ne.alravel.sasanqua.view.components.alert.conditions.priceModel
import jp.ne.alravel.sasanqua.view.components.alert.conditions.parentFragment
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip as dp
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LgNumberPicker
import simplex.laguna.ui.views.NumberInputPresenter
import io.reactivex.Observable

class PriceAlertTargetPriceView(private val context: Context) {

    /**
     * Shared by the picker built in layoutPicker and by binding; the placeholder comes straight
     * from the target-price string.
     */
    private val presenter = NumberInputPresenter(
        PriceAlertTargetPricePickerProvider(context),
        placeHolderText = context.getString(R.string.alert_register_target_price))

    /**
     * Adds a styled picker to the manager with a fixed id, and registers its number pad with each
     * fragment that parentFragment emits.
     */
    private fun layoutPicker(manager: ViewManager,
                             vm: Observable<TargetPriceAlertCondition>,
                             disposable: CompositeDisposable
    ) {
        val padding = styleOf { setPaddingHorizontal(this@PriceAlertTargetPriceView.context.dp(24)) }
        val fontSize = styleOf { setFontSize(it.dimen(R.dimen.lg_font_size_4)) }
        val picker = LgNumberPicker(ViewBuilder.getContext(manager), presenter, padding, fontSize, null, null)
        ViewStyler.of(picker).setEnabled(true)
        picker.applyStyle(null)
        picker.styleClass("flex-grow")
        // Loading and error flags are both turned on at construction; nothing in this class turns
        // them off again.
        picker.ui.vm.loading.onNext(true)
        picker.ui.vm.errorVisible.onNext(true)
        picker.id = R.id.alert_register_target_price_picker
        vm.parentFragment
            .subscribe {
                picker.ui.registerShowNumberPad(it, picker.id)
            }.addTo(disposable)
        ViewBuilder.addView(manager, picker)
    }

    fun binding(cellModel: PriceAlertConditionsSettingCellModel, disposable: CompositeDisposable) {
        // as? yields null if the presenter's provider is any other type, and then both provider
        // calls below are skipped.
        val provider = presenter.provider as? PriceAlertTargetPricePickerProvider
        // The base price is set only when currentPrice is non-null; otherwise the provider keeps
        // whatever it had before.
        cellModel.targetPriceVM.currentPrice?.let {
            provider?.setBasePrice(it)
        }
        provider?.updateQuotePrices(cellModel.targetPriceVM.priceModel.quotePrices)

        // Unlike the ratio view, there is no empty branch: the evaluated price is always wrapped
        // in a BigDecimal.
        presenter.setValue(BigDecimal(cellModel.targetPriceVM.priceModel.price.evaluateValue()))

        presenter.value.unwrapOptional()
            .subscribe {
                cellModel.targetPriceVM.priceModel.price.onNext(it.toDouble())
            }
            .addTo(disposable)
    }

    fun buildView(viewManager: ViewManager,
                  vm: Observable<TargetPriceAlertCondition>,
                  disposable: CompositeDisposable,
                  viewInit: (View) -> Unit) {

        val container = LgView(ViewBuilder.getContext(viewManager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.styleClass("items-center flex-grow")

        val labelRule = styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // Same structure as the ratio view; only the label text and the picker set up in
        // layoutPicker differ.
        label.setText(R.string.alert_register_for_target_price_price)
        label.styleClass("text-2xs")
        ViewBuilder.addView(row, label)

        // fixed-width gap between the label and the picker
        val spacer: View = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        spacer.setWidth2(spacer.context.dp(12))
        ViewBuilder.addView(row, spacer)

        // The picker follows the 12dp spacer, giving the order label, gap, picker.
        layoutPicker(row, vm, disposable)
        ViewBuilder.addView(container, row)

        // The caller's viewInit sees the complete container before it is attached to viewManager.
        viewInit(container)
        ViewBuilder.addView(viewManager, container)
    }
}
