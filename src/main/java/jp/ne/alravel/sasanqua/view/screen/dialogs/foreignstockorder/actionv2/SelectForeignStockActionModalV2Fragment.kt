/*
 * Shows a semi-modal for one foreign-stock holding. It offers a buy button, a sell button, or
 * both, and reports the user's choice back through a modal event. In onCreate it reads two entries
 * from the router argument map and binds them to the view model. layoutContentView and its helpers
 * then read that bound state to decide whether to draw the card, and which title and buttons to
 * show. Each button tap sends a GeneralOrderAction payload tagged with the foreign-stocks tab
 * state.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.actionv2

import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.ForeignStockCardItem
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.layoutForeignCardHolding
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.dip
import org.kodein.di.newInstance
import simplex.laguna.ui.router.dispatchModalEvent
import simplex.laguna.ui.views.button
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView

internal class SelectForeignStockActionModalV2Fragment : ProjectSemiModalFragment() {

    /**
     * One view model per fragment instance; it stays empty until onCreate calls bind, so layout
     * code relies on that call having happened first.
     */
    val vm by newInstance { SelectForeignStockActionModalV2ViewModel() }

    /**
     * Wraps the chosen action type with the FOREIGN_STOCKS tab state and a null third argument,
     * then dispatches it as a payload state so the modal's caller receives the choice.
     */
    private fun returnActionResult(type: GeneralOrderAction.ActionType) {
        val action = GeneralOrderAction(type, GeneralOrderActionStateForTab.FOREIGN_STOCKS, null)
        dispatchModalEvent(ModalState.PayloadState(action))
    }

    override fun ViewManager.layoutContentView() = lgView {
        mergeStyle { setFlexGrow(1.0f); setPaddingBottom(it.dip(20)) }

        // The card is drawn only when the arguments held a ForeignStockCardItem under
        // "stock_card_param"; otherwise only the title and buttons can appear.
        vm.holdingCard?.let {
            layoutForeignCardHolding(it, isHome = true)
        }

        // When neither buy nor sell is available, both the title and the button row are omitted
        // and the modal shows only the card, if any.
        if (vm.isAnyOrderEnabled()) {
            layoutTitle(this)
            layoutButtons(this)
        }
    }

    private fun layoutTitle(manager: ViewManager) {
        manager.lgView {
            addStyleClass("p-md")
            val title = combine(
                LabelStyle.size7,
                null,
            )
            val textStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, title)
            lgLabel(textStyle) {
                setText(R.string.foreign_stock_card_modal_label_stock_spot_transaction)
                addStyleClass("font-text-bold")
            }
        }
    }

    private fun layoutButtons(manager: ViewManager) {
        manager.lgView {
            lgRow {
                mergeStyle {
                    setPaddingHorizontal(it.dip(16))
                }

                if (vm.isBuyEnabled()) {
                    layoutBuyButton(this)
                }
                // The spacer needs both buttons, so a lone button sits in the row with no gap
                // beside it.
                if (vm.isBuyAndSellEnabled()) {
                    layoutSpacer(this)
                }
                if (vm.isSellEnabled()) {
                    layoutSellButton(this)
                }
            }
        }
    }

    private fun layoutSpacer(manager: ViewManager) {
        manager.lgView {
            // Fixed 13dp gap between the buy and sell buttons.
            setWidth2(context.dip(13))
        }
    }

    private fun layoutBuyButton(manager: ViewManager) {
        manager.columnView {
            val buyButtonStyle = ProjectButtonStyle.buyStyle
            button {
                setPadding(0, 0, 0, 0)
                applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buyButtonStyle))
                // Clearing the transformation method shows the label exactly as the string
                // resource spells it, without any case transformation from the button style.
                transformationMethod = null
                setText(R.string.foreign_stock_card_modal_button_buy)

                // A tap on this button reports ORDER_BUY through returnActionResult.
                setExclusiveOnClick { returnActionResult(GeneralOrderAction.ActionType.ORDER_BUY) }
            }
        }
    }

    private fun layoutSellButton(manager: ViewManager) {
        manager.columnView {
            val sellButtonStyle = ProjectButtonStyle.sellStyle

            button {
                setPadding(0, 0, 0, 0)
                applyStyle(combine(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, sellButtonStyle))
                transformationMethod = null
                setText(R.string.foreign_stock_card_modal_button_sell)
                // A tap on this button reports ORDER_SELL through returnActionResult.
                setExclusiveOnClick { returnActionResult(GeneralOrderAction.ActionType.ORDER_SELL) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializable overload is only available from API 33
        val sdkInt = Build.VERSION.SDK_INT
        // Both values come from the same "lgRouterParam" map. A missing argument, a non-map value
        // or a wrong entry type becomes null through the safe casts, not an exception.
        val param = if (sdkInt >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("action_param") as? ForeignStockOrderActionParam
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("action_param") as? ForeignStockOrderActionParam
        }
        val holding = if (sdkInt >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("stock_card_param") as? ForeignStockCardItem
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("stock_card_param") as? ForeignStockCardItem
        }

        // Either value may be null here; the view model tolerates both, and the layout then hides
        // the card or the buttons.
        vm.bind(param, holding)
    }

    companion object
}
