/*
 * Returns an info cell's price layout height in dip, taking the first case that matches, in order.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list

import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info.ForeignStockInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info.isShowOtherForeignCurrencyLabel

import simplex.laguna.core.rx.blockingLatestNonNull

fun ForeignStockInfoCellModel.heightOf() =
        if (isShowOtherForeignCurrencyLabel().blockingLatestNonNull()) {
            130
        } else if (showBuyingPowerCurrencies && isForeignOpen) {
            106
        } else if (showAssetPower) {
            80
        } else {
            54
        }
