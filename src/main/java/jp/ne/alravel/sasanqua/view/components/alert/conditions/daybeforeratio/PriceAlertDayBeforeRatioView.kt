/*
 * Builds the row for the day-before ratio condition of a price alert: a label, a 12dp spacer, a
 * number picker and a trailing label. bind copies the cell model's ratio into the picker and sends
 * each later picker value back as a Double. layout builds the views, and the picker's number pad
 * is hooked up through the fragment carried by the RatioState stream. Every subscription is added
 * to the caller's CompositeDisposable, which controls how long it lives.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio

import android.content.Context
import android.view.View
import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.RatioPickerProvider
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import simplex.laguna.ui.views.lgView as lgLayout
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.classes
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.ui.views.appCompatTextView
import simplex.laguna.ui.views.flexRow
import simplex.laguna.ui.views.lgNumberPicker
import io.reactivex.Observable
import java.math.BigDecimal

class PriceAlertDayBeforeRatioView(private val context: Context)  {
    /**
     * The single presenter that bind and layoutPicker share, so the value set in bind is the one
     * the built picker shows.
     */
    private val picker = NumberInputPresenter(
        RatioPickerProvider(context)
    )

    /**
     * Each RatioState emission is mapped to its fragment, and the number pad is registered again
     * for that fragment under this picker's id.
     */
    private fun ViewManager.layoutPicker(vm:Observable<RatioState>, disposable: CompositeDisposable) {
        lgNumberPicker(picker, styleRule {
            setPaddingHorizontal( DimensionUtils.dp(context, 24) )
        }, styleRule {
            setFontSize( DimensionUtils.dimen(it, R.dimen.lg_font_size_4) )
        }) {
            classes = "flex-grow"
            // The registration below reads this id, so it must be assigned before the subscription
            // is made.
            id = R.id.alert_register_day_before_ratio_picker
            vm.parentFragment().subscribe {
                ui.registerShowNumberPadWithDefaults(it, id)
            }.addTo(disposable)
        }
    }

    /**
     * Seeds the picker from the cell model through BigDecimal.valueOf, which uses the Double's
     * string form, so 0.1 stays 0.1. It then subscribes so that each value the picker emits is
     * written back as a Double.
     */
    fun bind(cellModel: PriceAlertConditionsSettingCellModel, disposable: CompositeDisposable) {
        // App -> picker
        picker.setValue(BigDecimal.valueOf(cellModel.dayBeforeRatioVM.value))
        // picker -> App
        picker.value.unwrapOptional().subscribe{
            cellModel.dayBeforeRatioVM.value = it.toDouble()
        }.addTo(disposable)
    }

    fun layout(viewManager: ViewManager, vm: Observable<RatioState>, disposable: CompositeDisposable, viewInit: View.() -> Unit) {

        viewManager.lgLayout {
            classes = "pt-xs"

            flexRow {
                classes = "items-center flex-grow"

                appCompatTextView(styleRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        null)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.alert_register_for_day_before)
                    classes = "text-2xs"
                }

                lgLayout{
                    setWidth2( DimensionUtils.dp(context, 12) )
                }

                layoutPicker(vm, disposable)
            }

            appCompatTextView(styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.alert_register_notification_of_out)
                classes = "self-end text-2xs mt-xs"
            }

            // Runs last on the outer layout, after all children are added, so the caller can
            // adjust the finished container.
            viewInit(this)
        }
    }
}
