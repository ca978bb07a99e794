package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.service.BranoVanCache
import org.kodein.di.TypeReference

/**
 * Kodein type token for BranoVanCache, captured through the superclass type argument.
 */
class BranoVanCacheTypeRef : TypeReference<BranoVanCache>()
