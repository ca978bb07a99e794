package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.AssetRepositoryImpl
import org.kodein.di.DKodein as k_2

class AssetRepositoryProvider {
    /**
     * Builds an AssetRepositoryImpl from singleton's kodein on every call; this provider keeps no
     * reference.
     */
    operator fun invoke(singleton: k_2): AssetRepositoryImpl = AssetRepositoryImpl(singleton.kodein)
}
