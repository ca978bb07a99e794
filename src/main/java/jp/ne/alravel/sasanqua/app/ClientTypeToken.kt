package jp.ne.alravel.sasanqua.app

import branovan.BranoVanUseCase
import org.kodein.di.TypeReference

/**
 * Captures BranoVanUseCase, a separate type from the BranoVanCache captured by
 * BranoVanCacheTypeToken.
 */
class ClientTypeToken : TypeReference<BranoVanUseCase>()
