/*
 * Returns a fixed sample stock entry, ignoring the receiver's values.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

fun ArticleRelatedStockResult.makeMockInstance():ArticleRelatedStockResult {
    return ArticleRelatedStockResult(
        "6541",
        ExchangeType.TSE
    )
}
