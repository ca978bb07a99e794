/*
 * Reads detailOpened from a cell model, and gives null when the model itself is null.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

object DetailOpenedSelector : (MarginInfoCellModel?) -> Boolean? {
    override fun invoke(model: MarginInfoCellModel?): Boolean? {
        return model?.detailOpened
    }
}
