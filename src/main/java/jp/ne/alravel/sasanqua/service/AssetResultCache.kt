package jp.ne.alravel.sasanqua.service

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.AssetResult
import simplex.laguna.util.cache.VersionedCache

class AssetResultCache : VersionedCache<AssetResult>() {

	/**
	 * 15 * 60 * 1000 = 900,000 ms, which is 15 minutes and fits in Int before widening.
	 */
	private val timeToLiveMillis: Long = 15 * 60 * 1000

	override val expiryMillis: Long get() = timeToLiveMillis

    /*
     * The names the asset breakdown screen uses for the cache calls.
     */
    fun save(value: AssetResult): Int = store(value)

    fun load(versionKnown: Int?): RxOptional<AssetResult> = RxOptional(getInfo(versionKnown).data)
}
