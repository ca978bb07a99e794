package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam

/**
 * Buy is always shown and order inquiry always hidden. Only sell depends on the flag.
 */
fun ForeignStockOrderActionParam.Companion.createForeignStockOrderActionParam(showForeignStockSell: Boolean): ForeignStockOrderActionParam =
  ForeignStockOrderActionParam(
    stockBuyOrder = GeneralOrderActionModalButtonType.VISIBLE,
    stockSellOrder = if (showForeignStockSell) GeneralOrderActionModalButtonType.VISIBLE else GeneralOrderActionModalButtonType.INVISIBLE,
    orderInquiry = GeneralOrderActionModalButtonType.INVISIBLE)
