/*
 * Shows a semi-modal sheet where the user picks buy, sell or switching for one holding. onCreate
 * pulls an InvestmentHoldingCellModel out of the router arguments and hands it to the presenter.
 * The view model is lazily built from the Kodein container, and the presenter wraps that same
 * instance. When the sheet content is built, createContentTop stacks a holding card for
 * vm.cellModel, a title and the action buttons. Button clicks go to the presenter, and button
 * enabled state and switching-row visibility follow view-model streams. Every subscription is
 * added to viewDisposables, so it lives only as long as the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.card.domesticinvestment.layoutDomesticInvestmentCardHolding
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import org.kodein.di.android.x.closestKodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.extensions.flexBasis
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo

/**
 * 購入・売却・乗換のいずれかをユーザーに選択させるシートモーダルである。
 */
class SelectDomesticInvestmentActionModalFragment : ProjectSemiModalFragment() {
    /**
     * Built lazily on first access from the fragment's Kodein container, so it is not constructed
     * until onCreate or view creation touches it.
     */
    private val vm: SelectDomesticInvestmentActionModalViewModel by newInstance {
        SelectDomesticInvestmentActionModalViewModel(kodein)
    }
    /**
     * Receives the same vm instance the layout reads from, plus a router bound to this fragment,
     * which is null when findRouter finds none, and a modal event delegate. Creating it lazily
     * defers findRouter until first use.
     */
    private val presenter: SelectDomesticInvestmentActionModalPresenter by newInstance {
        SelectDomesticInvestmentActionModalPresenter(
                vm,
                this@SelectDomesticInvestmentActionModalFragment.findRouter()
                        ?.bindRouter(this@SelectDomesticInvestmentActionModalFragment),
                this@SelectDomesticInvestmentActionModalFragment.createModalEventDelegate(),
                kodein)
    }
    /**
     * Resolved from the nearest Kodein in the Android hierarchy; the vm and presenter factories
     * above read it.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * Adds one column to maveoe: a row with buy, a fixed spacer and sell, then a row holding the
     * switching button. Each view has styling switched on through ViewStyler before initStyle and
     * class names are applied.
     */
    private fun layoutButtons(maveoe: ViewManager) {
        val buttonsColumn = LgView(ViewBuilder.getContext(maveoe))
        ViewStyler.of(buttonsColumn).setStyleEnabled(true)
        buttonsColumn.initStyle(null)
        buttonsColumn.applyClassNames("mb-xs")

        // 購入・売却ボタンの行
        val tradeRow = FlexRowView(ViewBuilder.getContext(buttonsColumn))
        ViewStyler.of(tradeRow).setStyleEnabled(true)
        tradeRow.initStyle(null)
        tradeRow.applyClassNames("px-md pb-sm")

        val buyColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        ViewStyler.of(buyColumn).setStyleEnabled(true)
        buyColumn.initStyle(null)
        val buyStyle = ProjectButtonStyle.buyStyle
        val buyButton = Button(ViewBuilder.getContext(buyColumn))
        ViewStyler.of(buyButton).setStyleEnabled(true)
        buyButton.initStyle(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyle(mergeStyles(ButtonStyle.base, ButtonStyle.medium, buyStyle))
        // Clearing the transformation method stops Android buttons from applying their default
        // all-caps text transformation, so the string resource shows as written.
        buyButton.transformationMethod = null
        buyButton.setText(R.string.investment_card_modal_button_buy)
        buyButton.setDefaultExclusiveOnClick { presenter.onBuyClicked() }
        // The button's enabled state tracks this stream for the life of the view; clicks still go
        // through setDefaultExclusiveOnClick to presenter.onBuyClicked.
        vm.isBuyButtonEnabled
                .subscribe(buyButton::setEnabled)
                .addTo(viewDisposables)
        ViewBuilder.addView(buyColumn, buyButton)
        ViewBuilder.addView(tradeRow, buyColumn)

        // 購入ボタンと売却ボタンの間隔
        val spacer = LgView(ViewBuilder.getContext(tradeRow))
        ViewStyler.of(spacer).setStyleEnabled(true)
        spacer.initStyle(null)
        // dip converts 13 dp to pixels for the device, e.g. 26 px at density 2.0, giving a fixed
        // gap between the two equally built columns.
        spacer.flexBasis(spacer.context.dip(13))
        ViewBuilder.addView(tradeRow, spacer)

        val sellColumn = ColumnView(ViewBuilder.getContext(tradeRow))
        ViewStyler.of(sellColumn).setStyleEnabled(true)
        sellColumn.initStyle(null)
        val sellStyle = ProjectButtonStyle.sellStyle
        val sellButton = Button(ViewBuilder.getContext(sellColumn))
        ViewStyler.of(sellButton).setStyleEnabled(true)
        sellButton.initStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyle(mergeStyles(ButtonStyle.base, ButtonStyle.medium, sellStyle))
        sellButton.transformationMethod = null
        sellButton.setText(R.string.investment_card_modal_button_sell)
        sellButton.setDefaultExclusiveOnClick { presenter.onSellClicked() }
        // Same binding as the buy button, driven by the view model's sell flag.
        vm.isSellButtonEnabled
                .subscribe(sellButton::setEnabled)
                .addTo(viewDisposables)
        ViewBuilder.addView(sellColumn, sellButton)
        ViewBuilder.addView(tradeRow, sellColumn)
        ViewBuilder.addView(buttonsColumn, tradeRow)

        // 乗換ボタンの行
        val switchingRow = LgView(ViewBuilder.getContext(buttonsColumn))
        ViewStyler.of(switchingRow).setStyleEnabled(true)
        switchingRow.initStyle(null)
        switchingRow.applyClassNames("py-sm px-md")
        val switchingStyle = ProjectButtonStyle.switchingStyle
        val switchingButton = Button(ViewBuilder.getContext(switchingRow))
        ViewStyler.of(switchingButton).setStyleEnabled(true)
        switchingButton.initStyle(null)
        switchingButton.setPadding(0, 0, 0, 0)
        switchingButton.applyStyle(mergeStyles(ButtonStyle.base, ButtonStyle.medium, switchingStyle))
        switchingButton.transformationMethod = null
        switchingButton.setText(R.string.investment_card_modal_button_switching)
        // flex-grow lets this single button stretch across its row, unlike buy and sell, which
        // share theirs.
        switchingButton.applyClassNames("flex-grow")
        switchingButton.setDefaultExclusiveOnClick { presenter.onSwitchClicked() }
        vm.isSwitchingButtonEnabled
                .subscribe(switchingButton::setEnabled)
                .addTo(viewDisposables)
        ViewBuilder.addView(switchingRow, switchingButton)
        // Visibility is bound on the row rather than the button, so its padding disappears
        // together with the button when the stream says to hide it.
        vm.showSwitchingButton
                .subscribe(switchingRow.yogaVisibility())
                .addTo(viewDisposables)
        ViewBuilder.addView(buttonsColumn, switchingRow)
        ViewBuilder.addView(maveoe, buttonsColumn)
    }

    /**
     * Adds a padded container with one bold label whose text comes from a string resource; it has
     * no bindings.
     */
    private fun layoutTitle(maveoe: ViewManager) {
        val container = LgView(ViewBuilder.getContext(maveoe))
        ViewStyler.of(container).setStyleEnabled(true)
        container.initStyle(null)
        container.applyClassNames("p-md")
        val colorStyle = mergeStyles(LabelStyle.defaultText, null)
        val labelStyle = mergeStyles(LabelStyle.primary, LabelStyle.size5, LabelStyle.numberText, colorStyle)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setStyleEnabled(true)
        label.initStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.investment_card_modal_button_investment_transaction)
        label.applyClassNames("font-text-bold")
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(maveoe, container)
    }

    /**
     * Children appear in call order: the holding card, which reads vm.cellModel at this moment and
     * is shown without its name but with a header, then the title, then the buttons.
     */
    override fun ViewManager.createContentTop(): LgView {
        val content = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(content).setStyleEnabled(true)
        content.initStyle(null)
        content.applyClassNames("flex-grow")
        content.layoutDomesticInvestmentCardHolding(vm.cellModel, showName = false, displayHeader = true, dispose = viewDisposables)
        layoutTitle(content)
        layoutButtons(content)
        ViewBuilder.addView(this, content)
        return content
    }

    /**
     * Runs before the view is built, so the presenter gets the cell model before createContentTop
     * reads vm.cellModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ルーターの引数はシリアライズされた Map として渡される
        val cellModel = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                    ?.get("cellModel") as? InvestmentHoldingCellModel
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                    ?.get("cellModel") as? InvestmentHoldingCellModel
        }
        // A missing bundle, a non-Map value, or a missing or differently typed entry makes the
        // safe casts yield null, and then selectCell is never called.
        if (cellModel != null) {
            presenter.selectCell(cellModel)
        }
    }
}
