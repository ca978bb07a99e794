/*
 * Passes a cell model through unchanged, as a function value wherever a model-to-model mapping is
 * taken.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

private object CellModelIdentity : (MarginInfoCellModel) -> MarginInfoCellModel {
    override fun invoke(p1: MarginInfoCellModel): MarginInfoCellModel {
        return p1
    }
}
