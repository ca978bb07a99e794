/*
 * Builds a list cell with a title and two pill-shaped pickers that show the current primary and
 * secondary sort keys and turn taps into named cell events. createContentView registers a binding,
 * through bindOnAttachedWithCellUpdate, that pipes the cell model's primarySortKey and
 * secondarySortKey streams into two BehaviorSubjects, then builds the view tree once. The value
 * labels built in layoutSortPicker subscribe to those subjects, so data flows model → subject →
 * label. Because the subjects replay their latest value, a label shows the current key whether the
 * model emitted before or after the layout was built. Taps never change a key here; a new key has
 * to come back through the model's stream.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.withDefault
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import com.jakewharton.rxbinding2.widget.RxTextView

class MarginSelectionSortCell(context: Context) :
    BindingListCell<MarginSelectionSortCellModel>(context), DelegateOwner {
    /**
     * Part of DelegateOwner; both picker taps go out through notifyCellEvent, and this is the
     * delegate field the cell exposes for that.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Starts with no value, so the primary value label stays unset until a model emits. RxOptional
     * lets an absent key travel through the stream, since RxJava 2 rejects null items.
     */
    private val primarySortOrder: BehaviorSubject<RxOptional<MarginOrderSortKey>> =
        BehaviorSubject.create()
    /**
     * Plays the same role for the second picker as primarySortOrder, but it is public.
     */
    val secondarySortOrder: BehaviorSubject<RxOptional<MarginOrderSortKey>> =
        BehaviorSubject.create()

    override
    fun createContentView(uiCtx: UiContext<out View>): View {
        // The block returns the CompositeDisposable holding both forwarding subscriptions, so the
        // binding helper gets one handle for the pair.
        bindOnAttachedWithCellUpdate(this) { dc ->
            val disposables = CompositeDisposable()
            // Only onNext is forwarded, so the subject does not complete when a model's stream
            // ends and can take values from the next model bound to this cell. An error from the
            // model stream is not passed to the subject.
            dc.primarySortKey.subscribe(primarySortOrder::onNext)
                .addTo(disposables)
            dc.secondarySortKey.subscribe(secondarySortOrder::onNext)
                .addTo(disposables)
            disposables
        }

        // The outer frame gets the fragment-container rule plus the content background colour, and
        // the whole sort picker is nested inside it before it is added to uiCtx and returned.
        val rule = ViewStyle.FRAGMENT_CONTAINER
        val fragmentContainer = StyledFrameLayout(ViewBuilder.wrapContext(uiCtx))
        ViewStyler.of(fragmentContainer).setStyling(true)
        fragmentContainer.setStyleRule(rule)
        fragmentContainer.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_content_background)
        }
        layoutSortPicker(fragmentContainer)
        ViewBuilder.addView(uiCtx, fragmentContainer)
        return fragmentContainer
    }

    private fun layoutSortPicker(manager: ViewManager) {
        // Inner container with padding and a thin light bottom border. It stacks the title label
        // above the row of pickers.
        val container = LgView(ViewBuilder.wrapContext(manager))
        ViewStyler.of(container).setStyling(true)
        container.setStyleRule(null)
        container.setStyleClasses("p-md border-b-0.5 border-light")

        val titleRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val titleLabel = AppCompatTextView(ViewBuilder.wrapContext(container))
        ViewStyler.of(titleLabel).setStyling(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setStyleClasses("text-2xs pb-xs font-text-bold")
        // タイトル文字列をセットする
        vm.sortLabel(titleLabel.context).subscribe(RxTextView.text(titleLabel)).addTo(disposable)
        ViewBuilder.addView(container, titleLabel)

        // Horizontal row laid out as primary column, 16dip spacer, secondary column.
        val pickerRow = FlexRowView(ViewBuilder.wrapContext(container))
        ViewStyler.of(pickerRow).setStyling(true)
        pickerRow.setStyleRule(null)

        val primaryColumn = ColumnView(ViewBuilder.wrapContext(pickerRow))
        ViewStyler.of(primaryColumn).setStyling(true)
        primaryColumn.setStyleRule(null)

        val primaryTitleRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val primaryTitleLabel = AppCompatTextView(ViewBuilder.wrapContext(primaryColumn))
        ViewStyler.of(primaryTitleLabel).setStyling(true)
        primaryTitleLabel.setStyleRule(primaryTitleRule)
        primaryTitleLabel.isHorizontalScrollBarEnabled = false
        primaryTitleLabel.isVerticalScrollBarEnabled = false
        primaryTitleLabel.setText(R.string.marginHoldingSelection_sort_primary_title)
        primaryTitleLabel.setStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(primaryColumn, primaryTitleLabel)

        // Height 30dip with corner radius 15dip, which is half the height, so the grey background
        // has fully rounded pill ends. The 12dip horizontal padding keeps the text and arrow clear
        // of the curves.
        val primaryPicker = MaskedRippleFrameLayout(ViewBuilder.wrapContext(primaryColumn))
        ViewStyler.of(primaryPicker).setStyling(true)
        primaryPicker.setStyleRule(null)
        primaryPicker.mergeStyle {
            setHeight(primaryPicker.context.dip(30))
            setCornerRadius(primaryPicker.context.dip(15).toFloat())
            setPaddingHorizontal(primaryPicker.context.dip(12))
            setBackgroundColorAttr(R.attr.lg_color_gray)
        }

        val primaryPickerRow = FlexRowView(ViewBuilder.wrapContext(primaryPicker))
        ViewStyler.of(primaryPickerRow).setStyling(true)
        primaryPickerRow.setStyleRule(null)
        primaryPickerRow.setStyleClasses("justify-between justify-center")

        val primaryValueRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val primaryValueLabel = AppCompatTextView(ViewBuilder.wrapContext(primaryPickerRow))
        ViewStyler.of(primaryValueLabel).setStyling(true)
        primaryValueLabel.setStyleRule(primaryValueRule)
        primaryValueLabel.isHorizontalScrollBarEnabled = false
        primaryValueLabel.isVerticalScrollBarEnabled = false
        // flex-grow with a zero basis makes the value label take all the row width the arrow does
        // not need, which pushes the arrow to the right edge.
        primaryValueLabel.setStyleClasses("flex-grow flex-basis-0 text-sm")
        primaryValueLabel.mergeStyle {
            setFontSize(it.dimen(R.dimen.lg_font_size_8))
            setMarginRight(primaryValueLabel.context.dip(4))
            setMarginTop(primaryValueLabel.context.dip(4))
            setGravity(Gravity.CENTER_VERTICAL)
        }
        // A present key becomes its localized name in the "picker" variant. A missing key becomes
        // an empty optional, which withDefault() resolves before RxTextView writes the text. The
        // subscription is kept in disposable, not in the per-binding set, so it lasts as long as
        // the layout.
        primarySortOrder
            .mapOptional { key -> key?.getLocalizedName(primaryValueLabel.context, "picker") }
            .withDefault().subscribe(RxTextView.text(primaryValueLabel)).addTo(disposable)
        // Auto-resize together with maxLines = 1 keeps a long localized name on one line inside
        // the fixed 30dip pill.
        primaryValueLabel.applyAutoResize(true)
        primaryValueLabel.maxLines = 1
        ViewBuilder.addView(primaryPickerRow, primaryValueLabel)

        val primaryArrowRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val primaryArrowLabel = AppCompatTextView(ViewBuilder.wrapContext(primaryPickerRow))
        ViewStyler.of(primaryArrowLabel).setStyling(true)
        primaryArrowLabel.setStyleRule(primaryArrowRule)
        primaryArrowLabel.isHorizontalScrollBarEnabled = false
        primaryArrowLabel.isVerticalScrollBarEnabled = false
        primaryArrowLabel.setStyleClasses("text-primary text-sm")
        primaryArrowLabel.mergeStyle {
            setMarginTop(primaryArrowLabel.context.dip(4))
        }
        // The down-arrow glyph comes from an Iconics icon font and marks the pill as something
        // that opens a choice.
        primaryArrowLabel.setIconicsText("{ion-ios-arrow-down}")
        ViewBuilder.addView(primaryPickerRow, primaryArrowLabel)
        ViewBuilder.addView(primaryPicker, primaryPickerRow)

        // The tap only raises the primary event; the cell changes no state itself. The label
        // updates only when the model pushes a new key into primarySortOrder.
        primaryPicker.setExclusiveOnClick {
            notifyCellEvent("MarginSelectionSortClickPrimaryOrderPicker")
        }
        ViewBuilder.addView(primaryColumn, primaryPicker)
        ViewBuilder.addView(pickerRow, primaryColumn)

        // 二つのピッカーの間隔
        val spacer: View = LgView(ViewBuilder.wrapContext(pickerRow))
        ViewStyler.of(spacer).setStyling(true)
        spacer.setStyleRule(null)
        // Fixed 16dip gap between the two picker columns.
        spacer.setLayoutWidth(spacer.context.dip(16))
        ViewBuilder.addView(pickerRow, spacer)

        // Secondary column built the same way as the primary one. Only its title string, its
        // source subject and its event name differ, so a style change made to one picker must be
        // repeated on the other.
        val secondaryColumn = ColumnView(ViewBuilder.wrapContext(pickerRow))
        ViewStyler.of(secondaryColumn).setStyling(true)
        secondaryColumn.setStyleRule(null)

        val secondaryTitleRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val secondaryTitleLabel = AppCompatTextView(ViewBuilder.wrapContext(secondaryColumn))
        ViewStyler.of(secondaryTitleLabel).setStyling(true)
        secondaryTitleLabel.setStyleRule(secondaryTitleRule)
        secondaryTitleLabel.isHorizontalScrollBarEnabled = false
        secondaryTitleLabel.isVerticalScrollBarEnabled = false
        secondaryTitleLabel.setText(R.string.marginHoldingSelection_sort_secondary_title)
        secondaryTitleLabel.setStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(secondaryColumn, secondaryTitleLabel)

        val secondaryPicker = MaskedRippleFrameLayout(ViewBuilder.wrapContext(secondaryColumn))
        ViewStyler.of(secondaryPicker).setStyling(true)
        secondaryPicker.setStyleRule(null)
        secondaryPicker.mergeStyle {
            setHeight(secondaryPicker.context.dip(30))
            setCornerRadius(secondaryPicker.context.dip(15).toFloat())
            setPaddingHorizontal(secondaryPicker.context.dip(12))
            setBackgroundColorAttr(R.attr.lg_color_gray)
        }

        val secondaryPickerRow = FlexRowView(ViewBuilder.wrapContext(secondaryPicker))
        ViewStyler.of(secondaryPickerRow).setStyling(true)
        secondaryPickerRow.setStyleRule(null)
        secondaryPickerRow.setStyleClasses("justify-between justify-center")

        val secondaryValueRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val secondaryValueLabel = AppCompatTextView(ViewBuilder.wrapContext(secondaryPickerRow))
        ViewStyler.of(secondaryValueLabel).setStyling(true)
        secondaryValueLabel.setStyleRule(secondaryValueRule)
        secondaryValueLabel.isHorizontalScrollBarEnabled = false
        secondaryValueLabel.isVerticalScrollBarEnabled = false
        secondaryValueLabel.setStyleClasses("flex-grow flex-basis-0 text-sm")
        secondaryValueLabel.mergeStyle {
            setFontSize(it.dimen(R.dimen.lg_font_size_8))
            setMarginRight(secondaryValueLabel.context.dip(4))
            setMarginTop(secondaryValueLabel.context.dip(4))
            setGravity(Gravity.CENTER_VERTICAL)
        }
        // Bound to secondarySortOrder in the same way as the primary label. The same
        // empty-optional handling and the same lifetime apply.
        secondarySortOrder
            .mapOptional { key -> key?.getLocalizedName(secondaryValueLabel.context, "picker") }
            .withDefault().subscribe(RxTextView.text(secondaryValueLabel)).addTo(disposable)
        secondaryValueLabel.applyAutoResize(true)
        secondaryValueLabel.maxLines = 1
        ViewBuilder.addView(secondaryPickerRow, secondaryValueLabel)

        val secondaryArrowRule = combineRules(LabelStyle.FONT_NORMAL, LabelStyle.SIZE5, LabelStyle.DEFAULT_TEXT, null)
        val secondaryArrowLabel = AppCompatTextView(ViewBuilder.wrapContext(secondaryPickerRow))
        ViewStyler.of(secondaryArrowLabel).setStyling(true)
        secondaryArrowLabel.setStyleRule(secondaryArrowRule)
        secondaryArrowLabel.isHorizontalScrollBarEnabled = false
        secondaryArrowLabel.isVerticalScrollBarEnabled = false
        secondaryArrowLabel.setStyleClasses("text-primary text-sm")
        secondaryArrowLabel.mergeStyle {
            setMarginTop(secondaryArrowLabel.context.dip(4))
        }
        secondaryArrowLabel.setIconicsText("{ion-ios-arrow-down}")
        ViewBuilder.addView(secondaryPickerRow, secondaryArrowLabel)
        ViewBuilder.addView(secondaryPicker, secondaryPickerRow)

        secondaryPicker.setExclusiveOnClick {
            // This event name is distinct from the primary one, so the delegate can tell which of
            // the two pickers was tapped.
            notifyCellEvent("MarginSelectionSortClickSecondaryOrderPicker")
        }
        ViewBuilder.addView(secondaryColumn, secondaryPicker)
        ViewBuilder.addView(pickerRow, secondaryColumn)

        // Children are attached bottom-up: each picker row goes into its pill, each pill into its
        // column, both columns into the row, and the row into the container. The container is
        // attached to the manager last.
        ViewBuilder.addView(container, pickerRow)
        ViewBuilder.addView(manager, container)
    }
}
