/*
 * Reads detailOpened from a possibly null model and returns null when the model is null, so
 * callers can substitute a default.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel

/**
 * 銘柄の詳細が展開されているかを返します。
 */
internal object DetailOpenedMapper : (CyveTraCellModel?) -> Boolean? {

    override operator fun invoke(model: CyveTraCellModel?) = model?.detailOpened
}
