/*
 * Identity mapper that returns each summary cell model as the same instance, unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary

object MarginSummaryCellModelMapper : (MarginSummaryCellModel) -> MarginSummaryCellModel {
    override fun invoke(model: MarginSummaryCellModel): MarginSummaryCellModel = model
}
