/*
 * Builds a semi-modal dialog for one margin holding row: a summary or holding card on top, then
 * buy, sell, repay and receipt buttons. onCreate takes a MarginHoldingTypeCellModel out of the
 * router argument map, stores it in cellModel and hands it to presenter.openDetail.
 * layoutContentView then reads that same cellModel to choose the card and to wire each button to a
 * presenter call. It builds two alternative button blocks, and only one is shown. The router flag
 * isStockDetailEnabled decides which block that is, and the first block also relies on vm.isReady.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.yogaNode as flexNode
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.layoutMarginHoldingInfoCard
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.layoutMarginSummaryInfoCard
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.newInstance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

/**
 * Each button's click handler passes the current cellModel to a different presenter method.
 * Visibility of rows, spacers and columns is driven by Boolean flags on cellModel and vm through
 * rxBool subscriptions collected in viewDisposables.
 */
class SelectMarginActionModalFragment : ProjectSemiModalFragment() {
    /**
     * Created through Kodein's newInstance delegate, so it is built on first access. That is
     * normally the presenter.openDetail call in onCreate, and by then kodein and vm can be
     * resolved. The router argument may be null when findRouter finds none.
     */
    private val presenter by newInstance {
        SelectMarginActionModalPresenter(
            vm,
            findRouter()?.bindRouter(this@SelectMarginActionModalFragment),
            createModalEventDelegate(),
            kodein
        )
    }
    /**
     * Shared with the presenter, which receives this same instance. The cards read holdingSubject
     * or summarySubject from it.
     */
    private val vm by newInstance { SelectMarginActionModalViewModel(kodein) }
    override val kodein: Kodein by closestKodein()
    /**
     * Set only in onCreate, and only when the argument holds a MarginHoldingTypeCellModel. Every
     * later reader, including the click lambdas, assumes it has been assigned.
     */
    lateinit var cellModel: MarginHoldingTypeCellModel
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // From API 33 the typed getSerializable(key, Class) overload is used, and older releases
        // fall back to the untyped call. Both read the map stored under "lgRouterParam" and cast
        // its "cellModel" entry.
        val model = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get("cellModel") as? MarginHoldingTypeCellModel
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("cellModel") as? MarginHoldingTypeCellModel
        }
        // If the map or entry is absent, or the entry is another type, the safe casts yield null.
        // In that case cellModel stays unassigned and openDetail is not called.
        if (model != null) {
            cellModel = model
            presenter.openDetail(model)
        }
    }

    /**
     * Assembles the whole modal body into one flex-growing LgView, attaches it to the receiver and
     * returns it. The order is card first, then the list-style button block, then the alternative
     * block. Both button blocks are always added, and their own visibility bindings decide which
     * one appears.
     */
    override fun ViewManager.layoutContentView(): LgView {
        // A missing router parameter becomes null here. The calls below treat null as true, so by
        // default the block with the stock detail button is the candidate for display.
        val isStockDetailEnabled = getBooleanRouterParam("isStockDetailEnabled")
        val content = LgView(ViewBuilder.getContext(this))
        content.flexNode().setEnabled(true)
        content.setStyle(null)
        // flexGrow 1 lets the content take the free height of the modal.
        content.mergeStyle {
            flexGrow = 1f
        }

        // Reading the lateinit cellModel requires onCreate to have assigned it. An unassigned
        // lateinit throws UninitializedPropertyAccessException.
        val model = cellModel
        // The subtype picks the card. A holding model gets the holding card with an expenses
        // action, and a summary model gets the summary card. Any other subtype gets no card, but
        // it still gets the buttons.
        if (model is MarginHoldingCellModel) {
            // The lambda reads cellModel again when invoked, so it uses the model current at that
            // time.
            val action = { presenter.showExpenses(cellModel.data.expensesDetail) }
            content.layoutMarginHoldingInfoCard(vm.holdingSubject, false, viewDisposables, action)
        } else if (model is MarginSummaryCellModel) {
            content.layoutMarginSummaryInfoCard(vm.summarySubject, false, viewDisposables)
        }

        // The first block is shown only when the flag is true. For example, a null flag gives
        // true, so this block is visible while the next one is hidden.
        content.layoutButtons(isStockDetailEnabled ?: true)

        // This block's container needs the flag to be false and vm.isReady to be true, so the two
        // blocks never show together.
        content.layoutButtonsWithoutListView(isStockDetailEnabled ?: true)

        ViewBuilder.addView(this, content)
        return content
    }

    /**
     * Builds the block that carries the stock detail button. An outer container holds an
     * orderSection with a title, a buy/sell row and a repay/receipt row, followed by a stock
     * detail section. The whole container is hidden when isStockDetailEnabled is false.
     */
    private fun ViewManager.layoutButtons(isStockDetailEnabled: Boolean) {
        val container = LgView(ViewBuilder.getContext(this))
        container.flexNode().setEnabled(true)
        container.setStyle(null)

        // Groups the title and both button rows so that vm.isReady can hide them as one unit,
        // leaving the stock detail section alone.
        val orderSection = LgView(ViewBuilder.getContext(container))
        orderSection.flexNode().setEnabled(true)
        orderSection.setStyle(null)

        //取引タイトル・ラベル(取引)
        val titleSection = LgView(ViewBuilder.getContext(orderSection))
        titleSection.flexNode().setEnabled(true)
        titleSection.setStyle(null)
        titleSection.setStyleClass("p-md")
        // combineRules receives a null second rule here, and titleRule below folds this colour
        // rule in as its last element.
        val titleColorRule = combineRules(LabelStyle.colorDefault, null)
        val titleRule = combineRules(LabelStyle.size5, LabelStyle.defaultText, LabelStyle.textStart, titleColorRule)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleSection))
        titleLabel.flexNode().setEnabled(true)
        titleLabel.setStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.margin_card_modal_label_margin_spot_transaction)
        titleLabel.setStyleClass("font-text-bold")
        ViewBuilder.addView(titleSection, titleLabel)
        ViewBuilder.addView(orderSection, titleSection)

        val tradeRow = FlexRowView(ViewBuilder.getContext(orderSection))
        tradeRow.flexNode().setEnabled(true)
        tradeRow.setStyle(null)
        // dip converts density-independent values to pixels for the current display. Here that is
        // 16 horizontal and 12 bottom.
        tradeRow.mergeStyle {
            paddingHorizontal = dip(it, 16)
            paddingBottom = dip(it, 12)
        }

        // Each button sits in its own ColumnView, so visibility can be bound to the column and the
        // buttons keep their own styling.
        val buyColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        buyColumn.flexNode().setEnabled(true)
        buyColumn.setStyle(null)
        val purchaseButtonStyle = ProjectButtonStyle.buyStyle
        val buyButton = Button(ViewBuilder.getContext(buyColumn))
        buyButton.flexNode().setEnabled(true)
        buyButton.setStyle(null)
        // Padding is reset before the style rule is applied, so spacing comes from the rule rather
        // than the Button background's default padding.
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, purchaseButtonStyle))
        // Clearing the transformation method keeps a theme's textAllCaps from rendering the label
        // in capitals.
        buyButton.transformationMethod = null
        buyButton.setText(R.string.margin_card_modal_button_marginBuy)
        buyButton.setExclusiveOnClick {
            presenter.showCodeDialog(cellModel)
        }
        ViewBuilder.addView(buyColumn, buyButton)
        ViewBuilder.addView(tradeRow, buyColumn)

        // A fixed 32-wide gap between the buy and sell columns. It has no visibility binding, so
        // both trade buttons are always shown together.
        val tradeSpacer = LgView(ViewBuilder.getContext(tradeRow))
        tradeSpacer.flexNode().setEnabled(true)
        tradeSpacer.setStyle(null)
        tradeSpacer.setFlexWidth(32)
        ViewBuilder.addView(tradeRow, tradeSpacer)

        val sellColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        sellColumn.flexNode().setEnabled(true)
        sellColumn.setStyle(null)
        val sellButtonStyle = ProjectButtonStyle.sellStyle
        val sellButton = Button(ViewBuilder.getContext(sellColumn))
        sellButton.flexNode().setEnabled(true)
        sellButton.setStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, sellButtonStyle))
        sellButton.transformationMethod = null
        sellButton.setText(R.string.margin_card_modal_button_MarginSell)
        sellButton.setExclusiveOnClick { presenter.showCodeDetail(cellModel) }
        ViewBuilder.addView(sellColumn, sellButton)
        ViewBuilder.addView(tradeRow, sellColumn)
        ViewBuilder.addView(orderSection, tradeRow)

        // This row holds repay and receipt. The row, each column and the gap between them have
        // separate bindings.
        val settlementRow = FlexRowView(ViewBuilder.getContext(orderSection))
        settlementRow.flexNode().setEnabled(true)
        settlementRow.setStyle(null)
        settlementRow.mergeStyle {
            paddingHorizontal = dip(it, 16)
            paddingBottom = dip(it, 12)
        }

        val repayColumn = ColumnView(ViewBuilder.getContext(settlementRow))
        repayColumn.flexNode().setEnabled(true)
        repayColumn.setStyle(null)
        val repayButtonStyle = ProjectButtonStyle.primaryStyle
        val repayButton = Button(ViewBuilder.getContext(repayColumn))
        repayButton.flexNode().setEnabled(true)
        repayButton.setStyle(null)
        repayButton.setPadding(0, 0, 0, 0)
        repayButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, repayButtonStyle))
        repayButton.transformationMethod = null
        repayButton.setText(R.string.margin_card_modal_button_marginRepay)
        repayButton.setExclusiveOnClick { presenter.showCellDetail(cellModel) }
        ViewBuilder.addView(repayColumn, repayButton)
        // The repay column follows isSettlementButtonEnabled().
        rxBool(cellModel.isSettlementButtonEnabled()).subscribe(repayColumn.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, repayColumn)

        val settlementSpacer = LgView(ViewBuilder.getContext(settlementRow))
        settlementSpacer.flexNode().setEnabled(true)
        settlementSpacer.setStyle(null)
        settlementSpacer.setFlexWidth(32)
        // The gap is shown only when both buttons are. If only repay is enabled, the gap and the
        // receipt column are hidden, so repay appears alone with no 32-wide space beside it.
        rxBool(cellModel.isSettlementAndReceiptDeliveryButtonEnabled)
            .subscribe(settlementSpacer.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, settlementSpacer)

        val receiptColumn = ColumnView(ViewBuilder.getContext(settlementRow))
        receiptColumn.flexNode().setEnabled(true)
        receiptColumn.setStyle(null)
        val receiptButtonStyle = ProjectButtonStyle.primaryStyle
        val receiptButton = Button(ViewBuilder.getContext(receiptColumn))
        receiptButton.flexNode().setEnabled(true)
        receiptButton.setStyle(null)
        receiptButton.setPadding(0, 0, 0, 0)
        receiptButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, receiptButtonStyle))
        receiptButton.transformationMethod = null
        receiptButton.setText(R.string.margin_card_modal_button_purchased)
        receiptButton.setExclusiveOnClick { presenter.showCellMenu(cellModel) }
        ViewBuilder.addView(receiptColumn, receiptButton)
        // The receipt column follows isReceiptDeliveryButtonEnabled().
        rxBool(cellModel.isReceiptDeliveryButtonEnabled())
            .subscribe(receiptColumn.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, receiptColumn)
        // The row is hidden when neither button is enabled. Its bottom padding then takes up no
        // space either.
        rxBool(cellModel.isSettlementOrReceiptDeliveryButtonEnabled)
            .subscribe(settlementRow.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(orderSection, settlementRow)
        // The title and both button rows depend on vm.isReady, while the stock detail section
        // below is controlled only by the container's flag.
        rxBool(vm.isReady).subscribe(orderSection.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(container, orderSection)

        //株式で詳細カード表示の時は表示
        val stockDetailSection = LgView(ViewBuilder.getContext(container))
        stockDetailSection.flexNode().setEnabled(true)
        stockDetailSection.setStyle(null)
        stockDetailSection.mergeStyle {
            paddingHorizontal = dip(it, 16)
            paddingTop = dip(it, 12)
            marginBottom = dip(it, 8)
        }
        // flexGrow 1 is merged into the gray style so the single button stretches across its
        // section.
        val stockDetailButtonStyle = ProjectButtonStyle.grayStyle.merged { flexGrow = 1.0f }
        val stockDetailButton = Button(ViewBuilder.getContext(stockDetailSection))
        stockDetailButton.flexNode().setEnabled(true)
        stockDetailButton.setStyle(null)
        stockDetailButton.setPadding(0, 0, 0, 0)
        stockDetailButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, stockDetailButtonStyle))
        stockDetailButton.transformationMethod = null
        stockDetailButton.setText(R.string.margin_card_modal_button_stock_marginDetail)
        stockDetailButton.setExclusiveOnClick { presenter.showCellActions(cellModel) }
        ViewBuilder.addView(stockDetailSection, stockDetailButton)
        ViewBuilder.addView(container, stockDetailSection)
        // The container's flag hides this whole block, stock detail button included, when false.
        rxBool(isStockDetailEnabled).subscribe(container.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the alternative block, used when the stock detail button is not wanted. It has the
     * same title and button rows but no stock detail section. The repay/receipt row has a larger
     * bottom padding, and an emptyRow takes its place when neither of its buttons is enabled.
     */
    private fun ViewManager.layoutButtonsWithoutListView(isStockDetailEnabled: Boolean) {
        val container = LgView(ViewBuilder.getContext(this))
        container.flexNode().setEnabled(true)
        container.setStyle(null)

        //取引タイトル・ラベル(取引)
        val titleSection = LgView(ViewBuilder.getContext(container))
        titleSection.flexNode().setEnabled(true)
        titleSection.setStyle(null)
        titleSection.setStyleClass("p-md")
        val titleColorRule = combineRules(LabelStyle.colorDefault, null)
        val titleRule = combineRules(LabelStyle.size5, LabelStyle.defaultText, LabelStyle.textStart, titleColorRule)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleSection))
        titleLabel.flexNode().setEnabled(true)
        titleLabel.setStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.margin_card_modal_label_margin_spot_transaction)
        titleLabel.setStyleClass("font-text-bold")
        ViewBuilder.addView(titleSection, titleLabel)
        // Children here are added straight to the container. With no inner section, a single
        // binding on the container covers the whole block.
        ViewBuilder.addView(container, titleSection)

        val tradeRow = FlexRowView(ViewBuilder.getContext(container))
        tradeRow.flexNode().setEnabled(true)
        tradeRow.setStyle(null)
        tradeRow.mergeStyle {
            paddingHorizontal = dip(it, 16)
            paddingBottom = dip(it, 12)
        }

        val buyColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        buyColumn.flexNode().setEnabled(true)
        buyColumn.setStyle(null)
        val purchaseButtonStyle = ProjectButtonStyle.buyStyle
        val buyButton = Button(ViewBuilder.getContext(buyColumn))
        buyButton.flexNode().setEnabled(true)
        buyButton.setStyle(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, purchaseButtonStyle))
        buyButton.transformationMethod = null
        buyButton.setText(R.string.margin_card_modal_button_marginBuy)
        buyButton.setExclusiveOnClick { presenter.showCodeDialog(cellModel) }
        ViewBuilder.addView(buyColumn, buyButton)
        ViewBuilder.addView(tradeRow, buyColumn)

        val tradeSpacer = LgView(ViewBuilder.getContext(tradeRow))
        tradeSpacer.flexNode().setEnabled(true)
        tradeSpacer.setStyle(null)
        tradeSpacer.setFlexWidth(32)
        ViewBuilder.addView(tradeRow, tradeSpacer)

        val sellColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        sellColumn.flexNode().setEnabled(true)
        sellColumn.setStyle(null)
        val sellButtonStyle = ProjectButtonStyle.sellStyle
        val sellButton = Button(ViewBuilder.getContext(sellColumn))
        sellButton.flexNode().setEnabled(true)
        sellButton.setStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, sellButtonStyle))
        sellButton.transformationMethod = null
        sellButton.setText(R.string.margin_card_modal_button_MarginSell)
        sellButton.setExclusiveOnClick { presenter.showCodeDetail(cellModel) }
        ViewBuilder.addView(sellColumn, sellButton)
        ViewBuilder.addView(tradeRow, sellColumn)
        ViewBuilder.addView(container, tradeRow)

        val settlementRow = FlexRowView(ViewBuilder.getContext(container))
        settlementRow.flexNode().setEnabled(true)
        settlementRow.setStyle(null)
        settlementRow.mergeStyle {
            paddingHorizontal = dip(it, 16)
            // The bottom padding of 32 is larger than the 12 used in the list-style block, because
            // no stock detail section follows this row.
            paddingBottom = dip(it, 32)
        }

        val repayColumn = ColumnView(ViewBuilder.getContext(settlementRow))
        repayColumn.flexNode().setEnabled(true)
        repayColumn.setStyle(null)
        val repayButtonStyle = ProjectButtonStyle.primaryStyle
        val repayButton = Button(ViewBuilder.getContext(repayColumn))
        repayButton.flexNode().setEnabled(true)
        repayButton.setStyle(null)
        repayButton.setPadding(0, 0, 0, 0)
        repayButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, repayButtonStyle))
        repayButton.transformationMethod = null
        repayButton.setText(R.string.margin_card_modal_button_marginRepay)
        repayButton.setExclusiveOnClick { presenter.showCellDetail(cellModel) }
        ViewBuilder.addView(repayColumn, repayButton)
        // The visibility rules for repay, gap, receipt and row mirror those in layoutButtons, so a
        // change to one should be made to both.
        rxBool(cellModel.isSettlementButtonEnabled()).subscribe(repayColumn.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, repayColumn)

        val settlementSpacer = LgView(ViewBuilder.getContext(settlementRow))
        settlementSpacer.flexNode().setEnabled(true)
        settlementSpacer.setStyle(null)
        settlementSpacer.setFlexWidth(32)
        rxBool(cellModel.isSettlementAndReceiptDeliveryButtonEnabled)
            .subscribe(settlementSpacer.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, settlementSpacer)

        val receiptColumn = ColumnView(ViewBuilder.getContext(settlementRow))
        receiptColumn.flexNode().setEnabled(true)
        receiptColumn.setStyle(null)
        val receiptButtonStyle = ProjectButtonStyle.primaryStyle
        val receiptButton = Button(ViewBuilder.getContext(receiptColumn))
        receiptButton.flexNode().setEnabled(true)
        receiptButton.setStyle(null)
        receiptButton.setPadding(0, 0, 0, 0)
        receiptButton.setStyleRule(combineRules(ButtonStyle.style, ButtonStyle.sizeMedium, receiptButtonStyle))
        receiptButton.transformationMethod = null
        receiptButton.setText(R.string.margin_card_modal_button_purchased)
        receiptButton.setExclusiveOnClick { presenter.showCellMenu(cellModel) }
        ViewBuilder.addView(receiptColumn, receiptButton)
        rxBool(cellModel.isReceiptDeliveryButtonEnabled())
            .subscribe(receiptColumn.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(settlementRow, receiptColumn)
        rxBool(cellModel.isSettlementOrReceiptDeliveryButtonEnabled)
            .subscribe(settlementRow.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(container, settlementRow)

        // ボタン行が非表示の時の余白
        val emptyRow = FlexRowView(ViewBuilder.getContext(container))
        emptyRow.flexNode().setEnabled(true)
        emptyRow.setStyle(null)
        emptyRow.mergeStyle {
            height = dip(it, 20)
        }
        // negate flips the row's flag, so exactly one of settlementRow and emptyRow is visible.
        // For example, with both buttons disabled the flag is false, and only emptyRow shows.
        rxBool(cellModel.isSettlementOrReceiptDeliveryButtonEnabled).negate()
            .subscribe(emptyRow.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(container, emptyRow)

        // The Boolean expression is evaluated once here, so rxBool gets the values of the flag and
        // vm.isReady as they are when the layout is built. True and true gives false, which hides
        // this block.
        rxBool(!isStockDetailEnabled && vm.isReady).subscribe(container.yogaVisibility()).addTo(viewDisposables)
        ViewBuilder.addView(this, container)
    }
}
