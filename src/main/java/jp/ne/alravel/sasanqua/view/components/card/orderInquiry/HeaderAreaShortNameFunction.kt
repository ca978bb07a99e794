/*
 * Extracts the order state's short name, or null when the holder or its state is null.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

private object HeaderAreaShortNameFunction : (StockOrderStateHolder?) -> String? {
    override fun invoke(holder: StockOrderStateHolder?): String? {
        return holder?.stockOrderState?.shortName
    }
}
