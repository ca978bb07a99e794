package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ValvoBexRepositoryImpl
import org.kodein.di.DKodein

class ValvoBexRepositoryProvider {
    /**
     * Builds an ValvoBexRepositoryImpl from singleton's kodein per call; this provider holds
     * no instance.
     */
    operator fun invoke(singleton: DKodein): ValvoBexRepositoryImpl =
        ValvoBexRepositoryImpl(singleton.kodein)
}
