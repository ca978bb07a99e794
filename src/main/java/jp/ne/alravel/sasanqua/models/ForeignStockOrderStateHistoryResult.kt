/*
 * A serializable record of one step in a foreign stock order's history. Every field is nullable
 * and defaults to null, so callers can set any subset by name. Amounts, prices and the timestamp
 * are kept as strings, and only the error and expiry flags are Boolean.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
米国株式等の注文照会履歴のレスポンス
 */
data class ForeignStockOrderStateHistoryResult(
    // 経路
    val channel: String? = null,
    // 約定数量
    val contractAmount: String? = null,
    // 約定単価
    val contractPrice: String? = null,
    // 日時
    val dateTime: String? = null,
    // エラーコード
    val errorCode: String? = null,
    // エラーフラグ
    val isError: Boolean? = null,
    // 期限切れフラグ
    val isExpired: Boolean? = null,
    // 注文数量
    val orderAmount: String? = null,
    // 注文エラーメッセージ
    val orderError: String? = null,
    // 注文単価
    val orderPrice: String? = null,
    // 注文状態
    val orderState: String?= null,
    // 未約定数量
    val uncontractedAmount: String? = null
) : Serializable {
    companion object {
        /**
         * Java serialization checks this fixed id, so changing it makes data serialized earlier
         * fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }
}
