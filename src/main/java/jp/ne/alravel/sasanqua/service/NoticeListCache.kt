package jp.ne.alravel.sasanqua.service

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.Notice
import simplex.laguna.util.cache.VersionedCache

/**
 * A versioned cache of the notice list with the base-class expiry.
 */
class NoticeListCache : VersionedCache<List<Notice>>() {

    /*
     * The names the tab bar and the read-mark use case use for the cache calls.
     */
    fun update(value: List<Notice>): Int = store(value)

    fun load(versionKnown: Int?): RxOptional<List<Notice>> = RxOptional(getInfo(versionKnown).data)
}
