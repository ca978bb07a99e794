/*
 * Adds nothing to VersionedCache except fixing its type to GalroTixStatusResult.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import simplex.laguna.util.cache.VersionedCache

class GalroTixStatusCache : VersionedCache<GalroTixStatusResult>()
