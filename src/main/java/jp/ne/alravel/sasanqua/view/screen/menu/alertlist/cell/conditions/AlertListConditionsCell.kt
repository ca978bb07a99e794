/*
 * A list cell that draws a two-half bar: the left half shows a refinement icon and text, and the
 * right half shows the current sort type's localized name beside a fixed sort icon. While the cell
 * is bound, model streams are copied into the cell's own BehaviorSubjects, and the views built by
 * layoutPickerView subscribe only to those subjects, never to the model. Tapping either half
 * raises a named cell event through notifyCellEvent. createContentView registers the model binding
 * first and then builds the view tree, so the subjects exist before any view subscribes.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.select.PickerButtonStyle
import com.jakewharton.rxbinding2.widget.RxTextView

class AlertListConditionsCell(context: Context) : BindingListCell<AlertListConditionsCellModel>(context),
    DelegateOwner {
    /**
     * Receives the "ClickAlertListRefinement" and "ClickAlertListSort" events raised by the two
     * buttons built in layoutPickerView.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Holds the icon name for the refinement button; it is fed from the model in createContentView
     * and read by the icon view.
     */
    private val refinementIcon: BehaviorSubject<String> = createStringSubject()
    private val refinementText: BehaviorSubject<String> = createStringSubject()
    /**
     * Public sort-type stream. The sort label maps each value to its localized name through
     * mapOptional and unwrapOptional and shows the result.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<PriceAlertSortType>> = BehaviorSubject.create()

    /**
     * ピッカーSubViewをレイアウトする.
     */
    private fun layoutPickerView(manager: ViewManager) {
        // The outer row is a fixed 40dp tall and holds both halves side by side.
        val pickerRow = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.of(pickerRow).setStyleEnabled(true)
        pickerRow.applyStyleRule(null)
        pickerRow.setLayoutHeight(pickerRow.context.dip(40))
        pickerRow.mergeStyle {
            bgColorAttr(R.attr.lg_color_filter_background)
        }

        val refinementButton = MaskedRippleFrameLayout(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(refinementButton).setStyleEnabled(true)
        refinementButton.applyStyleRule(null)
        // "flex-grow flex-basis-0" here and on sortArea makes the two halves share the row width
        // equally, whatever their content.
        refinementButton.applyStyleClasses("flex-grow flex-basis-0")

        val refinementRow = FlexRowView(AnkoInternals.getContext(refinementButton))
        ViewStyler.of(refinementRow).setStyleEnabled(true)
        refinementRow.applyStyleRule(null)
        refinementRow.applyStyleClasses("flex-grow items-center justify-center px-md")

        // 絞り込みアイコン
        val iconRule = combineRules(LabelStyle.base, LabelStyle.baseColor, LabelStyle.baseSize, null)
        val icon = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(icon).setStyleEnabled(true)
        icon.applyStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // Wraps each emitted name in braces before passing it to setIconicsText; for example "X"
        // becomes "{X}". The subscription is added to the cell's disposable, so its lifetime
        // follows that container.
        refinementIcon.subscribe { icon.setIconicsText("{$it}") }.addTo(disposable)
        icon.mergeStyle {
            textSize = it.dip(18)
            marginRight = it.dip(4)
            fontColorAttr(R.attr.lg_color_primary_text)
        }
        AnkoInternals.addView(refinementRow, icon)
        // Runs after the subscription above, so it overwrites any icon that subscription has
        // already drawn until refinementIcon emits again.
        icon.setIconicsText("{}")

        // 絞り込みテキスト
        val textSizeRule = combineRules(LabelStyle.sizeXXS, null)
        val textRule = combineRules(LabelStyle.base, LabelStyle.baseColor, LabelStyle.baseSize, textSizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(label).setStyleEnabled(true)
        label.applyStyleRule(textRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // "flex-shrink" lets the text narrow before the icon does when the half is too small.
        label.applyStyleClasses("text-primary flex-shrink")
        // Long refinement text stays on one line and is cut off with a trailing ellipsis.
        label.maxLines = 1
        label.ellipsize = TextUtils.TruncateAt.END
        refinementText.subscribe(label.textWithLayout()).addTo(disposable)
        AnkoInternals.addView(refinementRow, label)

        AnkoInternals.addView(refinementButton, refinementRow)
        // A tap on the left half reports "ClickAlertListRefinement" to the delegate and does
        // nothing else here.
        refinementButton.setExclusiveOnClick {
            notifyCellEvent("ClickAlertListRefinement")
        }
        AnkoInternals.addView(pickerRow, refinementButton)

        // ソートタイプピッカー
        val sortArea = LgView(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(sortArea).setStyleEnabled(true)
        sortArea.applyStyleRule(null)
        // "border-l" draws the divider line between the two halves; the 6dp vertical margin set
        // below shortens that divider.
        sortArea.applyStyleClasses("flex-grow flex-basis-0 border-l border-light")
        sortArea.mergeStyle {
            marginVertical = sortArea.context.dip(6)
        }

        val sortContent = LgView(AnkoInternals.getContext(sortArea))
        ViewStyler.of(sortContent).setStyleEnabled(true)
        sortContent.applyStyleRule(null)
        sortContent.applyStyleClasses("flex-grow items-center justify-center")
        sortContent.mergeStyle {
            // This negative 6dp margin cancels sortArea's 6dp margin, so the sort content regains
            // the row's full height while the divider stays inset.
            marginVertical = sortContent.context.dip(-6)
        }

        val sortButton = MaskedRippleFrameLayout(AnkoInternals.getContext(sortContent))
        ViewStyler.of(sortButton).setStyleEnabled(true)
        sortButton.applyStyleRule(null)
        sortButton.mergeStyle {
            // The sort button has a fixed 148dp width inside the centered content, rather than
            // filling the half.
            width = sortButton.context.dip(148)
        }

        val sortRow = FlexRowView(AnkoInternals.getContext(sortButton))
        ViewStyler.of(sortRow).setStyleEnabled(true)
        sortRow.applyStyleRule(null)
        sortRow.applyStyleClasses("items-center m-xs")

        val labelContainerRule = PickerButtonStyle.TitleLabelContainer.rule
        val labelContainer = LgView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(labelContainer).setStyleEnabled(true)
        labelContainer.applyStyleRule(labelContainerRule)
        labelContainer.mergeStyle {
            marginRight = labelContainer.context.dip(6)
        }

        val sortLabelSizeRule = combineRules(LabelStyle.sizeXXS, null)
        val sortLabelRule = combineRules(LabelStyle.base, LabelStyle.baseColor, LabelStyle.baseSize, sortLabelSizeRule)
        val sortLabel = AppCompatTextView(AnkoInternals.getContext(labelContainer))
        ViewStyler.of(sortLabel).setStyleEnabled(true)
        sortLabel.applyStyleRule(sortLabelRule)
        sortLabel.isHorizontalScrollBarEnabled = false
        sortLabel.isVerticalScrollBarEnabled = false
        // A null sort type maps to a null name. Only unwrapped names reach the TextView through
        // RxTextView.text.
        sortTypePicker.mapOptional { type: PriceAlertSortType? ->
            type?.getLocalizedName(sortLabel.context)
        }.unwrapOptional().subscribe(RxTextView.text(sortLabel)).addTo(disposable)
        sortLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            val states = StateStyleList()
            // Colours follow the enabled state: disabled text colour when the view is disabled,
            // primary text colour when it is enabled.
            states.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                fontColorAttr(R.attr.lg_color_disabled_text)
            })
            states.add(intArrayOf(android.R.attr.state_enabled), styleOf {
                fontColorAttr(R.attr.lg_color_primary_text)
            })
            stateStyleList(states)
        }
        // The name can auto-resize while staying on one line, so longer localized names fit the
        // fixed 148dp button.
        sortLabel.applyAutoResize(true)
        sortLabel.maxLines = 1
        AnkoInternals.addView(labelContainer, sortLabel)
        AnkoInternals.addView(sortRow, labelContainer)

        val sortIconStyle = FormComponentStyle.conditionAreaIcon
        val sortIconRule = combineRules(LabelStyle.base, LabelStyle.baseColor, LabelStyle.baseSize, sortIconStyle)
        val sortIcon = AppCompatTextView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(sortIcon).setStyleEnabled(true)
        sortIcon.applyStyleRule(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(sortRow, sortIcon)
        // The sort icon is static, unlike the refinement icon, which follows refinementIcon.
        sortIcon.setIconicsText("{SS_SORT_BAR}")

        AnkoInternals.addView(sortButton, sortRow)
        // A tap on the sort button reports "ClickAlertListSort"; choosing the sort type and
        // updating sortTypePicker happen outside this cell.
        sortButton.setExclusiveOnClick {
            notifyCellEvent("ClickAlertListSort")
        }
        AnkoInternals.addView(sortContent, sortButton)
        AnkoInternals.addView(sortArea, sortContent)
        AnkoInternals.addView(pickerRow, sortArea)
        // The finished picker row is attached to the manager only after its whole subtree is
        // built.
        AnkoInternals.addView(manager, pickerRow)
    }

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // Given the model, subscribes its three streams to the cell's subjects and returns one
        // CompositeDisposable holding all three subscriptions to bindOnAttachedWithCellUpdate.
        bindOnAttachedWithCellUpdate(this) {
            val compositeDisposable = CompositeDisposable()
            it.refinementIcon().subscribe(refinementIcon::onNext).addTo(compositeDisposable)
            // Unlike the other two streams, refinementText takes the cell's context.
            it.refinementText(context).subscribe(refinementText::onNext).addTo(compositeDisposable)
            it.sortTypePicker.subscribe(sortTypePicker::onNext).addTo(compositeDisposable)
            compositeDisposable
        }
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(root).setStyleEnabled(true)
        root.applyStyleRule(rule)
        // root serves as the ViewManager, so the picker row becomes root's only child and root is
        // what gets returned.
        layoutPickerView(root)
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    companion object
}
