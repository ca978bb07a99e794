package jp.ne.alravel.sasanqua.models

/**
 * 取引の注文情報
 */
interface TradeOrder
