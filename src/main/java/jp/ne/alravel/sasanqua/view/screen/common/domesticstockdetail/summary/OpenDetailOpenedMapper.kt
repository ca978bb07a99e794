/*
 * Returns the model's detailOpened flag, or null for a null model; its body is the same as
 * DetailOpenedMapper.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel

/**
 * 銘柄の詳細が展開されているかを返します。
 */
internal object OpenDetailOpenedMapper : (CyveTraCellModel?) -> Boolean? {

    override operator fun invoke(model: CyveTraCellModel?) = model?.detailOpened
}
