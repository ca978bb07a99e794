package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.StockPositionRankingResultV2
import simplex.laguna.util.cache.VersionedCache

class StockPositionRankingCache : VersionedCache<StockPositionRankingResultV2>() {

	/**
	 * 15 * 60 * 1000 = 900,000 ms, which is 15 minutes and fits in Int before widening.
	 */
	private val timeToLiveMillis: Long = 15 * 60 * 1000

	override val expiryMillis: Long get() = timeToLiveMillis
}
