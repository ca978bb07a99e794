/*
 * Serializable pair of a stock code string and its exchange, used as ArticleDetailResult's
 * related-stock entries.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

data class ArticleRelatedStockResult(
    val code: String? = null,
    val exchange: ExchangeType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
