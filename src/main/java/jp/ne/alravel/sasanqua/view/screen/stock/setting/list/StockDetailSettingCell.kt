/*
 * Builds one row of the stock detail settings list: a name label, a visibility switch and a sort
 * icon laid out in a flex row, followed by a 0.5dp divider view. The cell's item stream supplies
 * the label text. The cell's own visible subject drives the switch and is two-way bound to the
 * bound item's visibleSubject when the cell is attached or updated. Every subscription is added to
 * the cell's disposable, so all of them end together.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.bindTwoWay
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applySwitchStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgSwitch
import simplex.laguna.ui.views.lgView as frameLayout
import simplex.laguna.ui.views.lgView as view
import simplex.laguna.ui.views.styledFrameLayout
import simplex.laguna.ui.views.textView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

class StockDetailSettingCell(context: Context) :
    BindingListCell<StockDetailSettingItem>(context), DelegateOwner {

    companion object {}

    override var delegate: CellEventDelegate? = null

    /**
     * The switch compares each toggle against this subject's current value, and it shows every
     * value the subject emits.
     */
    private val visibleSubject: BehaviorSubject<Boolean> =
        booleanSubject()

    /**
     * Returns the same subject object, not a copy, so callers can both observe visibility and push
     * new values into it.
     */
    val visible: BehaviorSubject<Boolean>
        get() = visibleSubject

    private fun ViewManager.addNameLabel(uiCtx: AnkoContext<View>) {
        textView {
            applyStyle(
                mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
                )
            )

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // With flex-grow and flex-basis-0 the label takes all the width left in the row, which
            // pushes the switch and the sort icon to the trailing edge. Auto-resize then fits the
            // text to that width.
            applyClasses("text-xs flex-grow flex-basis-0")
            applyAutoResize(true)

            // Maps each item emitted for this cell to its localized section name, or to the
            // default label when the item has no section type.
            vm.name(context).subscribe(text()).addTo(disposable)
        }
    }

    private fun ViewManager.addSortButton(uiCtx: AnkoContext<View>) {
        frameLayout {
            applyClasses("pr-sm")

            // This label shows an icon-font glyph, which setIconicsText sets after the block,
            // rather than plain text.
            textView {
                applyStyle(
                    mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        null
                    )
                )

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                applyClasses("text-dark-gray")
            }.setIconicsText("{SS_SORT}")

            tag = "StockDetailSetting_sort"
        }
    }

    private fun ViewManager.layoutToggleButton(uiCtx: AnkoContext<View>) {
        lgSwitch {
            // Starts unchecked until the subscription below pushes the subject's current value.
            isChecked = false
            applySwitchStyle(mergeRules(SwitchStyle.defaultSwitch, ProjectSwitchStyle.switchStyle))

            // Emits only when the state really changes. The subscription below writes isChecked
            // back, which fires this listener again, and the equality check stops that echo. For
            // example, the subject holds true and the user unchecks: false is emitted, isChecked
            // becomes false, and the second call sees false == false and stops.
            setOnCheckedChangeListener { _, checked ->
                if (visibleSubject.requireValue() != checked) {
                    visibleSubject.onNext(checked)
                }
            }

            // Keeps the switch in step with the subject, including values that arrive through the
            // two-way binding from the item.
            visibleSubject.subscribe {
                this@lgSwitch.isChecked = it
            }.addTo(disposable)

            applyClasses("mx-md")

            // Keeps the switch state and the bound item's visibility in sync
            bindOnAttachedWithCellUpdate(this) { bindTwoWay(it.visibleSubject, visible) }
        }
    }

    override fun createContentView(uiCtx: AnkoContext<View>): View =
        uiCtx.styledFrameLayout {
            applyStyle(ViewStyle.fragmentContainer)

            // Children appear left to right in the order added: label, switch, then sort icon.
            flexRowView {
                applyClasses("pl-md flex-grow items-center")

                addNameLabel(uiCtx)

                layoutToggleButton(uiCtx)

                addSortButton(uiCtx)
            }

            view {
                applyClasses("border-b-0.5 border-light ml-md")
                // Converts 0.5dp to pixels, for example 1px at density 2.
                setHeight(dip(0.5f))
            }
        }
}
