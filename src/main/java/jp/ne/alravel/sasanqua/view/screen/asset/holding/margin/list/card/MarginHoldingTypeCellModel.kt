/*
 * Wraps a margin position result as a list cell model and works out which action buttons the cell
 * may enable. Both button checks first require a positive order-enable amount, then fall back on
 * the position's own per-button checks. The combined properties only AND or OR those two checks.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card

import jp.ne.alravel.sasanqua.models.MarginPositionResult
import jp.ne.alravel.sasanqua.models.extensions.isDeliveryButtonEnabled
import jp.ne.alravel.sasanqua.models.extensions.isReceiptButtonEnabled
import jp.ne.alravel.sasanqua.models.extensions.isSettlementBuyButtonEnabled
import jp.ne.alravel.sasanqua.models.extensions.isSettlementSellButtonEnabled
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel

open class MarginHoldingTypeCellModel(open val data: MarginPositionResult) : MarginHoldingDataCellModel() {

    fun isReceiptDeliveryButtonEnabled(): Boolean {
        // A null amount counts as zero, so null, 0 or a negative amount disables the buttons
        // whatever the position's own flags say.
        return if (orderEnableAmount() <= 0) {
            false
        } else {
            data.isReceiptButtonEnabled() || data.isDeliveryButtonEnabled()
        }
    }

    fun isSettlementButtonEnabled(): Boolean {
        return if (orderEnableAmount() <= 0) {
            false
        } else {
            data.isSettlementBuyButtonEnabled() || data.isSettlementSellButtonEnabled()
        }
    }

    /**
     * Two cells are treated as the same item for list diffing only when code, deposit type and
     * long/short type all match.
     */
    override val diffIdentifier: Any
        get() = "${data.code}:${data.depositType}:${data.longShortType}"

    val isSettlementAndReceiptDeliveryButtonEnabled: Boolean
        get() = isSettlementButtonEnabled() && isReceiptDeliveryButtonEnabled()

    val isSettlementOrReceiptDeliveryButtonEnabled: Boolean
        get() = isSettlementButtonEnabled() || isReceiptDeliveryButtonEnabled()

    /**
     * Open so subclasses can supply another amount. Both button checks read it.
     */
    open fun orderEnableAmount(): Long {
        return data.orderEnableAmount ?: 0L
    }

    companion object {
        // Actions
        const val OPEN_OLS_PAGE = "MarginHoldingTypeOpenOlsPage"
    }
}
