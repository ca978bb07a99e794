package jp.ne.alravel.sasanqua.view.screen.home

import branovan.BranoVanUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type token for BranoVanUseCase, captured through the superclass type argument.
 */
class ModelTypeRef : TypeReference<BranoVanUseCase>()
