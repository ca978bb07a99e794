package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ArticlesRepositoryImpl
import org.kodein.di.DKodein as k_2

class ArticlesRepositoryProvider {
    /**
     * Builds an ArticlesRepositoryImpl from singleton's kodein on every call; this class keeps no
     * state.
     */
    operator fun invoke(singleton: k_2): ArticlesRepositoryImpl = ArticlesRepositoryImpl(singleton.kodein)
}
