package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepositoryImpl
import org.kodein.di.DKodein as k_2

class ForeignFavoriteRepositoryProvider {
    /**
     * Builds a ForeignFavoriteRepositoryImpl from singleton's kodein per call; no instance is
     * retained here.
     */
    operator fun invoke(singleton: k_2): ForeignFavoriteRepositoryImpl = ForeignFavoriteRepositoryImpl(singleton.kodein)
}
