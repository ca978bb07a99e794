/*
 * Creates Stock values from two kinds of related-stock results.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.GalroTixPreviewRelatedStockResult
import jp.ne.alravel.sasanqua.models.ArticleRelatedStockResult
import jp.ne.alravel.sasanqua.models.Stock

/**
 * Only code and exchange are copied; other Stock parameters keep their defaults.
 */
fun Stock.Companion.from(result: ArticleRelatedStockResult) = Stock(code = result.code, exchange = result.exchange)

fun Stock.Companion.from(result: GalroTixPreviewRelatedStockResult) = Stock(code = result.code, exchange = result.exchange)
