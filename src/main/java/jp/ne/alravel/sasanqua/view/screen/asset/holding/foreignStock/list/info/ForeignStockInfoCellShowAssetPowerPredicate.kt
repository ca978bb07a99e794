/*
 * Tests a cell model and returns its showAssetPower flag as it is, with no other condition added.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

internal object ForeignStockInfoCellShowAssetPowerPredicate : Function1<ForeignStockInfoCellModel, Boolean> {

    override fun invoke(it: ForeignStockInfoCellModel) = it.showAssetPower
}
