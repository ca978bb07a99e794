package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

/**
 * order code text
 */
val StockOrderCodeText: (holder: StockOrderStateHolder?) -> String? =
    { holder -> holder?.stockOrderState?.code }
