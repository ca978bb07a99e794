/*
 * Reads the today-expiring flag from a holder's order state, giving null when the holder or the
 * state is null.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

private object DetailAreaTodayExpiringPredicate : (StockOrderStateHolder?) -> Boolean? {
    override fun invoke(holder: StockOrderStateHolder?): Boolean? {
        return holder?.stockOrderState?.isTodayExpiring
    }
}
