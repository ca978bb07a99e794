/*
 * Represents one step in an order's state history as a Serializable data class whose fields are
 * all nullable and default to null, so any subset can be set by name; prices stay strings while
 * quantities are Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 注文状況履歴結果
 */
data class StockOrderStateHistoryResult (

    /** チャネル */
    val channel: String? = null,

    /** 約定数量 */
    val contractAmount: Long? = null,

    /** 約定価格 */
    val contractPrice: String? = null,

    /** 処理日時 */
    val dateTime: String? = null,

    /** エラーコード */
    val errorCode: String? = null,

    /** 執行条件 */
    val executionType: ExecutionType? = null,

    /** エラー有無 */
    val isError: Boolean? = null,

    /** 失効フラグ */
    val isExpired: Boolean? = null,

    /** 注文数量 */
    val orderAmount: Long? = null,

    /** 注文単価 */
    val orderPrice: String? = null,

    /** 株式注文エラー */
    val stockOrderError: String? = null,

    /** 注文状態 */
    val stockOrderState: String? = null,

    /** トリガー条件 */
    val triggerConditionType: TriggerConditionType? = null,

    /** トリガー値段 */
    val triggerPrice: String? = null,

    /** 未約定数量 */
    val uncontractedAmount: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a fixed sample filled by position, so reordering constructor
 * parameters would silently move values; its quantities agree, with 100 contracted plus 100
 * uncontracted making the 200 ordered.
 */
internal fun StockOrderStateHistoryResult.makeMockInstance(): StockOrderStateHistoryResult {
    return StockOrderStateHistoryResult(
        "PC/スマホ",
        100L,
        "1250",
        "2021-12-02 15:00:00",
        "1001",
        ExecutionType.LIMIT,
        true,
        true,
        200L,
        "1250",
        "取引所でエラーが発生しました。",
        "注文",
        TriggerConditionType.GRATER_EQUAL,
        "1200",
        100L
    )
}
