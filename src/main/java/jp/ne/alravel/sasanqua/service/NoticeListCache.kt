package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.Notice
import simplex.laguna.util.cache.VersionedCache

/**
 * A versioned cache of the notice list with the base-class expiry.
 */
class NoticeListCache : VersionedCache<List<Notice>>()
