package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import jp.ne.alravel.sasanqua.models.StockOrderStateResult

/**
 * stock order state result holder
 */
class StockOrderStateHolder(
    val stockOrderState: StockOrderStateResult,
)
