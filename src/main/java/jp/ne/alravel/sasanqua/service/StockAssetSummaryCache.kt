/*
 * A String-keyed MultiResponseCache of StockAssetSummaryResultV2 whose hold time defaults to
 * 30,000 ms, or 30 seconds.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2

class StockAssetSummaryCache(
    cacheHoldTime: Long = 30000L
) :
    MultiResponseCache<String, StockAssetSummaryResultV2>(cacheHoldTime = cacheHoldTime)
