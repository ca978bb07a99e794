/*
 * A list cell that shows a card for editing one price alert condition. The card has a header with
 * a title, a delete button and a status badge, then a segmented selector between condition types,
 * then two condition sub-views; only the sub-view matching the selection is visible.
 * createContentView builds the view tree once and subscribes it to streams from vm using the
 * cell-level disposable, while onContentViewCreated binds each incoming cell model with its own
 * CompositeDisposable. The condition type moves both ways: conditionTypeSubject pushes the model's
 * type into the selector, and selector changes are written back to cellModel.alertType. User
 * actions are reported as the named cell events "switchTypeEvent" and "deleteItemEvent".
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio.PriceAlertDayBeforeRatioView
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.PriceAlertTargetPriceParentView
import jp.ne.alravel.sasanqua.view.components.createSingleSelectView as lgCustomSegment
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * Open so that subclasses can override cardBackgroundStyle; everything else about the layout is
 * private.
 */
open class PriceAlertConditionsSettingCell(context: Context) : BindingListCell<PriceAlertConditionsSettingCellModel>(context), DelegateOwner {
    /**
     * Target of the named events this cell raises through notifyCellEvent.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Selector model over every PriceAlertConditionType value; its selectedItem stream drives the
     * visibility of both condition views and the write-back to the model's alertType.
     */
    private val conditionTypeSelect = EnumSelectViewModel(PriceAlertConditionType.values())

    /**
     * Starts at TARGET_PRICE so the selector has a type before any cell model is bound;
     * bindAlertConditionType replaces it with the model's type.
     */
    private val conditionTypeSubject = BehaviorSubject.createDefault(PriceAlertConditionType.TARGET_PRICE)

    /**
     * The trailing block lets the target-price view raise the same "switchTypeEvent" that the
     * segment raises.
     */
    private val targetPriceView = PriceAlertTargetPriceParentView(context) {
        this@PriceAlertConditionsSettingCell.notifyCellEvent("switchTypeEvent")
    }

    private val dayBeforeRatioView = PriceAlertDayBeforeRatioView(context)

    /**
     * Card style used in createContentView; subclasses may swap it for another StyleRule.
     */
    protected open val cardBackgroundStyle: StyleRule = ViewStyle.cardBackground

    /**
     * Adds the segmented condition-type selector, in a container with a thin bottom border, to the
     * receiver.
     */
    private fun ViewManager.layoutSelectConditionType() {
        val segmentContainer = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(segmentContainer).setEnabled(true)
        segmentContainer.setStyleRule(null)
        segmentContainer.setStyleClasses("pt-xs pb-md border-b-0.5 border-light")
        // The first block subscribes the selector to conditionTypeSubject and holds that
        // subscription in the cell-level disposable, so it lasts across model rebinds; the
        // trailing block raises "switchTypeEvent".
        segmentContainer.lgCustomSegment(conditionTypeSelect, {
            conditionTypeSubject.subscribe {
                conditionTypeSelect.selectItem(it)
            }.addTo(this@PriceAlertConditionsSettingCell.disposable)
        }) {
            this@PriceAlertConditionsSettingCell.notifyCellEvent("switchTypeEvent")
        }
        AnkoInternals.addView(this, segmentContainer)
    }

    /**
     * Pushes the model's type into the selector, then writes later selections back into the model;
     * the subscription belongs to the per-model disposable passed in.
     */
    private fun bindAlertConditionType(cellModel: PriceAlertConditionsSettingCellModel, disposable: CompositeDisposable) {
        conditionTypeSubject.onNext(cellModel.alertType)
        conditionTypeSelect.selectedItem
                .distinctUntilChanged()
                .subscribe {
                    // A selection with a null value falls back to TARGET_PRICE, the same default
                    // as conditionTypeSubject.
                    cellModel.alertType = it.value ?: PriceAlertConditionType.TARGET_PRICE
                }
                .addTo(disposable)
    }

    /**
     * Adds a pill-shaped status badge to the receiver; its colour, text and visibility all come
     * from vm streams.
     */
    private fun ViewManager.layoutAlertStatus() {
        val statusView = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(statusView).setEnabled(true)
        statusView.setStyleRule(null)
        statusView.setStyleClasses("justify-center align-center")
        statusView.setHeight(statusView.context.dip(20))
        statusView.setWidth(statusView.context.dip(82))
        statusView.mergeStyle {
            // A 10 dp radius is half of the 20 dp height, which rounds the badge ends into a pill.
            cornerRadius = it.dip(10).toFloat()
        }
        vm.alertStatusColor()
                .map { attr ->
                    styleOf {
                        backgroundColorAttr = attr
                    }
                }
                .subscribe(statusView.rxStyle())
                .addTo(disposable)
        val labelStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val statusLabel = AppCompatTextView(AnkoInternals.getContext(statusView))
        ViewStyler.of(statusLabel).setEnabled(true)
        statusLabel.setStyleRule(labelStyle)
        statusLabel.isHorizontalScrollBarEnabled = false
        statusLabel.isVerticalScrollBarEnabled = false
        statusLabel.setStyleClasses("text-2xs text-align-center")
        statusLabel.mergeStyle {
            colorAttr = R.attr.lg_color_price_alert_status_label
        }
        vm.alertStatusTitle(statusLabel.context)
                .subscribe(statusLabel.text())
                .addTo(disposable)
        // The label goes inside statusView, so hiding statusView through showStatus also hides the
        // label.
        AnkoInternals.addView(statusView, statusLabel)
        vm.showStatus()
                .subscribe(statusView.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, statusView)
    }

    /**
     * Adds an icon-only delete button to the receiver; a tap raises "deleteItemEvent", and
     * showDelete controls whether the button is shown.
     */
    private fun ViewManager.layoutDelete() {
        val deleteButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.of(deleteButton).setEnabled(true)
        deleteButton.setStyleRule(null)
        deleteButton.setStyleClasses("px-2xs py-2xs")
        val labelStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val deleteLabel = AppCompatTextView(AnkoInternals.getContext(deleteButton))
        ViewStyler.of(deleteLabel).setEnabled(true)
        deleteLabel.setStyleRule(labelStyle)
        deleteLabel.isHorizontalScrollBarEnabled = false
        deleteLabel.isVerticalScrollBarEnabled = false
        deleteLabel.setStyleClasses("text-primary")
        AnkoInternals.addView(deleteButton, deleteLabel)
        // The icon is given as an iconics token rather than a string resource.
        deleteLabel.setIconicsText("{SS_NAVIBAR_DELETE}")
        deleteButton.setExclusiveOnClick {
            this@PriceAlertConditionsSettingCell.notifyCellEvent("deleteItemEvent")
        }
        vm.showDelete()
                .subscribe(deleteButton.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, deleteButton)
    }

    /**
     * Builds the header row in this order: title, delete button, status badge; justify-between
     * spreads them across the row.
     */
    private fun ViewManager.layoutHeader() {
        val header = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(header).setEnabled(true)
        header.setStyleRule(null)
        header.setStyleClasses("items-center justify-between pt-sm pb-2xs")
        val sizeStyle = combineStyleRules(LabelStyle.size8, null)
        val headerTextStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)

        val title = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.of(title).setEnabled(true)
        title.setStyleRule(headerTextStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(R.string.alert_register_cell_title)
        // flex-shrink lets a long title give up width before the delete button and badge do.
        title.setStyleClasses("mr-2xs flex-shrink font-text-bold")
        title.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        AnkoInternals.addView(header, title)
        header.layoutDelete()
        header.layoutAlertStatus()
        AnkoInternals.addView(this, header)
    }

    /**
     * Builds the whole cell once; every subscription here goes to the cell-level disposable rather
     * than to a per-model one.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // The cell's own background, outside the card, follows vm.backgroundColor().
        vm.backgroundColor()
                .map { attr ->
                    styleOf {
                        backgroundColorAttr = attr
                    }
                }
                .subscribe(rxStyle())
                .addTo(disposable)
        val root = LgView(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(null)
        val card = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(card).setEnabled(true)
        card.setStyleRule(cardBackgroundStyle)
        card.setStyleClasses("mx-md my-xs px-md pt-2xs pb-md")
        card.layoutHeader()
        card.layoutSelectConditionType()
        // Only the condition view matching the selected type is visible
        targetPriceView.addLayout(card, vm.targetPriceVM(), disposable) {
            conditionTypeSelect.selectedItem
                    .map { it.value == PriceAlertConditionType.TARGET_PRICE }
                    .subscribe(this.yogaVisibility())
                    .addTo(disposable)
        }
        // Both sub-views watch the same selectedItem stream. For example, when DAY_BEFORE_RATIO is
        // selected, this map yields true and the target-price map yields false, so only this view
        // is shown.
        dayBeforeRatioView.layout(card, vm.dayBeforeRatioVM(), disposable) {
            conditionTypeSelect.selectedItem
                    .map { it.value == PriceAlertConditionType.DAY_BEFORE_RATIO }
                    .subscribe(this.yogaVisibility())
                    .addTo(disposable)
        }
        // The card is attached to root only after all of its children are built.
        AnkoInternals.addView(root, card)
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    /**
     * Sets the cell's flex sizing and binds each incoming cell model to both condition views and
     * the type selector.
     */
    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        view.flexGrow(0f)
        // NaN leaves the height undefined in the flex layout, so the cell takes the height of its
        // content.
        view.setHeight(Float.NaN)
        // Each model update builds a new CompositeDisposable that holds only that model's
        // subscriptions, kept apart from the layout-time subscriptions.
        bindOnAttachedWithCellUpdate { cellModel ->
            CompositeDisposable().also {
                targetPriceView.bindCellModel(cellModel, it)
                dayBeforeRatioView.bind(cellModel, it)
                bindAlertConditionType(cellModel, it)
            }
        }
    }

    companion object
}
