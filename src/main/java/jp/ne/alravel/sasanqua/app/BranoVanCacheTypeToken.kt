package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.BranoVanCache
import org.kodein.di.TypeReference

/**
 * Type key for BranoVanCache, kept in the subclass's generic supertype at runtime.
 */
class BranoVanCacheTypeToken : TypeReference<BranoVanCache>()
