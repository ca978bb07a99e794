/*
 * Builds a list cell for foreign-stock order inquiry: a 40dp filter row with a refinement button
 * on the left and a sort button on the right, followed by a 10dp spacer. When a
 * ForeignOrderConditions item is bound, its refinementIcon, refinementText and sortTypePicker
 * streams are forwarded into the cell's own subjects. The views built in layoutPickerView
 * subscribe to those subjects once, at creation. Taps never change the conditions here; each
 * button only raises a named cell event ("ClickAssetOrderInquiryRefinement" or
 * "ClickAssetOrderInquirySort") for the owner to handle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import app.util.displayName
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToText
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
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

class AssetOrderInquiryForeignStockConditionsCell(context: Context): BindingListCell<ForeignOrderConditions>(context), DelegateOwner {
    /**
     * Set by whoever owns the cell; the notifyCellEvent calls made from the two button click
     * handlers are how this cell reports taps outward.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Relay between the bound item and the icon view, so the view subscribes once while each newly
     * bound item pushes its values in.
     */
    private val refinementIcon = createSubject<String>()
    /**
     * Relay for the refinement label text, fed on attach from the bound item's
     * refinementText(context).
     */
    private val refinementText = createSubject<String>()
    /**
     * Holds the latest sort type, or an empty optional for none, and replays it to the sort label
     * subscription; it is public, so outside code can read or push the current value.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<OrderInquiryForeignStockSortType>> = BehaviorSubject.create()

    //==============================================================================================
    // UI Layout
    //==============================================================================================

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        // Runs on attach and on cell update; the three forwarding subscriptions are gathered in
        // one CompositeDisposable so they can be disposed together when the binding ends.
        bindOnAttachedWithCellUpdate {
            CompositeDisposable().apply {
                it.refinementIcon()
                    .subscribe(refinementIcon::onNext)
                    .addTo(this)
                it.refinementText(context)
                    .subscribe(refinementText::onNext)
                    .addTo(this)
                it.sortTypePicker
                    .subscribe(sortTypePicker::onNext)
                    .addTo(this)
            }
        }

        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.applyRule(rootRule)

        // The picker row is added before the spacer, so the children end up in row-then-spacer
        // order.
        root.layoutPickerView()

        val spacer = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyRule(null)
        spacer.applyClasses("bg-secondary")
        // A fixed 10dp band with the bg-secondary class separates the filter row from the content
        // that follows.
        spacer.setHeight2(spacer.dip(10))
        AnkoInternals.addView(root, spacer)

        // The root is attached to the Anko context and also returned as the cell's content view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    /**
     * Extension on ViewManager so the finished row can be attached to the receiver (the root) in
     * the last step.
     */
    private fun ViewManager.layoutPickerView() {
        val pickerRow = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(pickerRow).setEnabled(true)
        pickerRow.applyRule(null)
        // The row has a fixed height of 40dp; the views inside are centred vertically with
        // items-center.
        pickerRow.setHeight2(pickerRow.dip(40))
        pickerRow.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_filter_background
        }

        // 絞り込み全体ボタン
        val refinementButton = MaskedRippleFrameLayout(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(refinementButton).setEnabled(true)
        refinementButton.applyRule(null)
        // Both halves use flex-grow with flex-basis-0, so the refinement button and the sort area
        // split the row width equally.
        refinementButton.applyClasses("flex-grow flex-basis-0")

        val refinementContent = FlexRowView(AnkoInternals.getContext(refinementButton))
        ViewStyler.of(refinementContent).setEnabled(true)
        refinementContent.applyRule(null)
        refinementContent.applyClasses("flex-grow items-center justify-center px-md")

        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val iconView = AppCompatTextView(AnkoInternals.getContext(refinementContent))
        ViewStyler.of(iconView).setEnabled(true)
        iconView.applyRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        // The icon name is wrapped in braces to form an iconics token; for example, an emitted
        // name x is rendered from the text {x}.
        refinementIcon
            .subscribe { iconView.setIconicsText("{$it}") }
            .addTo(disposable)
        iconView.mergeStyle {
            fontSize = it.dip(18)
            marginRight = it.dip(4)
            textColorAttr = R.attr.lg_color_primary_text
        }
        AnkoInternals.addView(refinementContent, iconView)
        iconView.setIconicsText("{}")

        val refinementLabelRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
            combineRules(LabelStyle.sizeXXS, null)
        )
        val refinementLabel = AppCompatTextView(AnkoInternals.getContext(refinementContent))
        ViewStyler.of(refinementLabel).setEnabled(true)
        refinementLabel.applyRule(refinementLabelRule)
        refinementLabel.isHorizontalScrollBarEnabled = false
        refinementLabel.isVerticalScrollBarEnabled = false
        // flex-shrink lets the label give up width before the icon does when the row is narrow.
        refinementLabel.applyClasses("text-primary flex-shrink")
        refinementLabel.maxLines = 1
        // The label is limited to one line, and any text that does not fit is truncated with a
        // trailing ellipsis.
        refinementLabel.ellipsize = TextUtils.TruncateAt.END
        refinementText
            .subscribe(refinementLabel.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(refinementContent, refinementLabel)

        AnkoInternals.addView(refinementButton, refinementContent)
        // The tap only raises an event; showing the refinement UI and updating the bound
        // conditions are left to the event's receiver.
        refinementButton.setExclusiveOnClick {
            this@AssetOrderInquiryForeignStockConditionsCell.notifyCellEvent("ClickAssetOrderInquiryRefinement")
        }
        AnkoInternals.addView(pickerRow, refinementButton)

        // ソートボタン
        val sortArea = LgView(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(sortArea).setEnabled(true)
        sortArea.applyRule(null)
        // border-l draws the divider between the two halves; the 6dp left margin below adds space
        // after it.
        sortArea.applyClasses("flex-grow flex-basis-0 border-l border-light")
        sortArea.mergeStyle {
            marginLeft = sortArea.dip(6)
        }

        val sortContent = LgView(AnkoInternals.getContext(sortArea))
        ViewStyler.of(sortContent).setEnabled(true)
        sortContent.applyRule(null)
        sortContent.applyClasses("flex-grow items-center justify-center")
        // cancels the outer margin so the button stays centered
        sortContent.mergeStyle {
            marginLeft = sortContent.dip(-6)
        }

        val sortButton = MaskedRippleFrameLayout(AnkoInternals.getContext(sortContent))
        ViewStyler.of(sortButton).setEnabled(true)
        sortButton.applyRule(null)
        sortButton.mergeStyle {
            // A fixed 148dp button width, centred inside the sort area by the items-center and
            // justify-center classes on sortContent.
            width = sortButton.dip(148)
        }

        val sortRow = FlexRowView(AnkoInternals.getContext(sortButton))
        ViewStyler.of(sortRow).setEnabled(true)
        sortRow.applyRule(null)
        sortRow.applyClasses("items-center m-xs")

        val titleContainerRule = PickerButtonStyle.TitleLabelContainer.rule
        val titleContainer = LgView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(titleContainer).setEnabled(true)
        titleContainer.applyRule(titleContainerRule)
        titleContainer.mergeStyle {
            marginRight = titleContainer.dip(6)
        }

        val sortLabelRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
            combineRules(LabelStyle.sizeXXS, null)
        )
        val sortLabel = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        ViewStyler.of(sortLabel).setEnabled(true)
        sortLabel.applyRule(sortLabelRule)
        sortLabel.isHorizontalScrollBarEnabled = false
        sortLabel.isVerticalScrollBarEnabled = false
        // The sort type becomes its displayName using the label's context. An empty optional, or a
        // null type, stays empty through mapOptional, and mapToText then produces the label text
        // in both cases.
        sortTypePicker
            .mapOptional { type: OrderInquiryForeignStockSortType? ->
                type?.displayName(sortLabel.context)
            }
            .mapToText()
            .subscribe(RxTextView.text(sortLabel))
            .addTo(disposable)
        sortLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            // The label colour follows the view's enabled state: the disabled-text colour when
            // state_enabled is absent, and the primary-text colour when it is present.
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    textColorAttr = R.attr.lg_color_disabled_text
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    textColorAttr = R.attr.lg_color_primary_text
                })
            }
        }
        // Auto-resize plus a one-line limit lets long sort names shrink their text to fit the
        // fixed button width.
        sortLabel.applyAutoResize(true)
        sortLabel.maxLines = 1
        AnkoInternals.addView(titleContainer, sortLabel)
        AnkoInternals.addView(sortRow, titleContainer)

        val sortIconRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText,
            FormComponentStyle.conditionAreaIcon
        )
        val sortIcon = AppCompatTextView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(sortIcon).setEnabled(true)
        sortIcon.applyRule(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(sortRow, sortIcon)
        // Unlike the refinement icon, the sort icon is a fixed token and is never updated from the
        // bound item.
        sortIcon.setIconicsText("{SS_SORT_BAR}")

        AnkoInternals.addView(sortButton, sortRow)
        // As with refinement, the tap raises an event, and choosing a sort type is left to its
        // receiver, which may push the result into sortTypePicker.
        sortButton.setExclusiveOnClick {
            this@AssetOrderInquiryForeignStockConditionsCell.notifyCellEvent("ClickAssetOrderInquirySort")
        }
        AnkoInternals.addView(sortContent, sortButton)
        AnkoInternals.addView(sortArea, sortContent)
        // The sort area is added after the refinement button, placing it on the right side of the
        // row.
        AnkoInternals.addView(pickerRow, sortArea)

        // Adds the finished row to the receiver, which is the root when called from
        // createContentView.
        AnkoInternals.addView(this, pickerRow)
    }

    companion object
}
