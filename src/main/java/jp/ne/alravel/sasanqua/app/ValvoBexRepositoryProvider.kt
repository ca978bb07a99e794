package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ValvoBexRepositoryImpl
import org.kodein.di.DKodein as k_2

class ValvoBexRepositoryProvider {
    /**
     * Builds an ValvoBexRepositoryImpl from singleton's kodein per call; this provider holds
     * no instance.
     */
    operator fun invoke(singleton: k_2): ValvoBexRepositoryImpl =
        ValvoBexRepositoryImpl(singleton.kodein)
}
