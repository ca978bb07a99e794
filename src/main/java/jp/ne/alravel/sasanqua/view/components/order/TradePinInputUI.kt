/*
 * Builds the trade PIN section of an order screen: an optional separator and spacing, a PIN label,
 * then one row holding a password field, a save label and a save switch. The password field is
 * wired to viewModel.searchQuery and viewModel.loading, and the switch is bound to
 * viewModel.refreshing, so TradePinSubmitter reads what the user enters through these subjects.
 * Every subscription goes into the shared disposable. A "unfocus" value on viewModel.clicks clears
 * the field's focus and hides the keyboard. bindResumeObservable only has an effect after
 * createView, because pinEditText is assigned there.
 */
package jp.ne.alravel.sasanqua.view.components.order

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import kc.LgView
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.lgPasswordFieldWithVisibleControl
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.bindTwoWayConsumer
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.hideKeyboard
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.rx.focusOnResume
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.lgSeparator

class TradePinInputUI(
    private val viewModel: OrderSubjects,
    private val useTopDivider: Boolean = true
) : AnkoComponent<BaseRelativeView>, DisposableOwner, BaseOrderLayouts {

    /**
     * Collects the clicks subscription, the switch binding and whatever the password field helper
     * adds, so disposing it ends all of them together.
     */
    override val disposable = CompositeDisposable()

    /**
     * Stays null until createView runs, which is why bindResumeObservable and clearPinFocus use
     * safe calls.
     */
    private var pinEditText: EditText? = null

    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        // Only the exact string "unfocus" reacts and every other click value is ignored. This is
        // subscribed before the field exists, so an early emission just does nothing.
        viewModel.clicks.subscribe { if (it == "unfocus") clearPinFocus() }.addTo(disposable)

        // Vertical container holding the PIN label and the input row
        val container = LgView(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setFlexEnabled(true)
        container.applyStyle(null)

        // When false, the section starts directly with the label, with neither the separator nor
        // the 20dp gap.
        if (useTopDivider) {
            container.lgSeparator(style = OrderViewStyle.separatorStyle)

            container.layoutSpace(container.dip(20))
        }

        val pinLabelStyle = mergeRules(LabelStyle.size7, null)
        val pinLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, pinLabelStyle)
        val pinLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(pinLabel).setFlexEnabled(true)
        pinLabel.applyStyle(pinLabelRule)
        pinLabel.isHorizontalScrollBarEnabled = false
        pinLabel.isVerticalScrollBarEnabled = false
        pinLabel.setText(R.string.stock_order_label_pin)
        pinLabel.mergeStyle {
            marginLeft = it.dip(16)
        }
        AnkoInternals.addView(container, pinLabel)

        // Row with the PIN field, the save label and the save switch
        val pinRow = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(pinRow).setFlexEnabled(true)
        pinRow.applyStyle(null)
        // A fixed 52dp height with centred children keeps the field, the save label and the switch
        // vertically aligned on one line.
        pinRow.mergeStyle {
            alignItems = YogaAlign.CENTER
            marginTop = it.dip(10)
            marginLeft = it.dip(16)
            marginRight = it.dip(16)
            height = it.dip(52)
        }

        // The field reads and writes viewModel.searchQuery, which TradePinSubmitter validates,
        // fills and saves as the PIN. In the first lambda, flexBasis 0 with grow and shrink set to
        // 1 lets the component take whatever width the save label and switch leave.
        pinEditText = pinRow.lgPasswordFieldWithVisibleControl(viewModel.searchQuery, viewModel.loading, {
            mergeStyle {
                flexGrow = 1f
                flexShrink = 1f
                flexBasis = 0f
                marginRight = it.dip(16)
            }
        }, {
            mergeStyle {
                applyRule(LabelStyle.size8, it)
                height = it.dip(52)
            }
        }, iconInit = {
            mergeStyle {
                marginTop = it.dip(12)
                textSize = it.dimen(R.dimen.lg_font_size_4)
            }
        }, disposable = disposable)

        val saveLabelStyle = mergeRules(LabelStyle.size8, null)
        val saveLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, saveLabelStyle)
        val saveLabel = AppCompatTextView(AnkoInternals.getContext(pinRow))
        ViewStyler.of(saveLabel).setFlexEnabled(true)
        saveLabel.applyStyle(saveLabelRule)
        saveLabel.isHorizontalScrollBarEnabled = false
        saveLabel.isVerticalScrollBarEnabled = false
        saveLabel.setText(R.string.stock_order_label_pin_save)
        saveLabel.mergeStyle {
            marginRight = it.dip(4)
        }
        AnkoInternals.addView(pinRow, saveLabel)

        val switchRule = ProjectSwitchStyle.wideHeight
        val saveSwitch = SwitchCompat(AnkoInternals.getContext(pinRow))
        ViewStyler.of(saveSwitch).setFlexEnabled(true)
        saveSwitch.applyStyle(null)
        // Starts unchecked. The binding below then links the switch to viewModel.refreshing.
        saveSwitch.isChecked = false
        saveSwitch.replaceStyle(mergeRules(SwitchStyle.defaultSwitch, switchRule))
        // The checked consumer receives values from viewModel.refreshing, and checkedChanges feeds
        // the user's toggles back into it. TradePinSubmitter reads this subject to decide between
        // storing and removing the PIN.
        viewModel.refreshing.bindTwoWayConsumer(saveSwitch.checked(), saveSwitch.checkedChanges()).addTo(disposable)
        AnkoInternals.addView(pinRow, saveSwitch)

        // The row is attached after its children. The container is added to ui last and returned.
        AnkoInternals.addView(container, pinRow)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Before createView, pinEditText is null and an empty CompositeDisposable is returned, so the
     * caller can still dispose the result the same way.
     */
    fun bindResumeObservable(isResumedObservable: Observable<Boolean>): Disposable {
        return pinEditText?.let {
            it.focusOnResume(isResumedObservable)
        } ?: CompositeDisposable()
    }

    /**
     * Runs for the "unfocus" click. Both steps are skipped while the field has not been created.
     */
    private fun clearPinFocus() {
        pinEditText?.clearFocus()
        pinEditText?.hideKeyboard()
    }
}
