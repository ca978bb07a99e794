package jp.ne.alravel.sasanqua.view.screen.home

import org.kodein.di.TypeReference

/**
 * Kodein type token for HomeLoadingState, captured through the superclass type argument.
 */
class ViewModelTypeRef : TypeReference<HomeLoadingState>()
