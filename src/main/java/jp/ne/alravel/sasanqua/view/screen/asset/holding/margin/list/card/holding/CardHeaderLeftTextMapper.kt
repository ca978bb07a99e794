/*
 * Picks the short name of the model's data as display text.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

internal object CardHeaderLeftTextMapper : (MarginHoldingCellModel?) -> String? {
    override fun invoke(model: MarginHoldingCellModel?): String? {
        // Yields null when either the model or its data is null.
        return model?.data?.shortName
    }
}
