/*
 * Holds the state for the action modal: an optional holding card and a ForeignStockOrderButtons
 * availability object. bind fills both from router arguments, and the boolean queries derive from
 * the visibility of the buy and sell entries.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.actionv2

import jp.ne.alravel.sasanqua.extensions.isVisible
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.ForeignStockCardItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.ForeignStockOrderButtons

class SelectForeignStockActionModalV2ViewModel {

    var holdingCard: ForeignStockCardItem? = null
        private set

    private val actionAvailability = ForeignStockOrderButtons()

    fun bind(
        actions: ForeignStockOrderActionParam?,
        holding: ForeignStockCardItem?,
    ) {
        // Always overwritten, so binding a null holding clears any earlier card.
        holdingCard = holding

        // A null action param leaves the availability object in whatever state it already had.
        actions?.let {
            actionAvailability.update(it)
        }
    }

    /**
     * True only when both orders are visible; the fragment uses it to decide whether to insert the
     * spacer.
     */
    fun isBuyAndSellEnabled(): Boolean = isBuyEnabled() && isSellEnabled()

    fun isBuyEnabled(): Boolean {
        return actionAvailability.buyOrder.isVisible
    }

    fun isSellEnabled(): Boolean {
        return actionAvailability.sellOrder.isVisible
    }

    fun isAnyOrderEnabled(): Boolean {
        return isBuyEnabled() || isSellEnabled()
    }
}
