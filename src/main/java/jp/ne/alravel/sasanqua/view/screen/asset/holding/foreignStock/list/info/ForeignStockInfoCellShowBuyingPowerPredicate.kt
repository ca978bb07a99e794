/*
 * Tests a cell model and is true only when both showBuyingPowerCurrencies and isForeignOpen are
 * true. If the first flag is false, the second is never read.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

internal object ForeignStockInfoCellShowBuyingPowerPredicate : Function1<ForeignStockInfoCellModel, Boolean> {

    override fun invoke(it: ForeignStockInfoCellModel) = it.showBuyingPowerCurrencies && it.isForeignOpen
}
