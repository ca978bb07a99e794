package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.DepositRepositoryImpl
import org.kodein.di.DKodein as k_2

class DepositRepositoryProvider {
    /**
     * Builds a DepositRepositoryImpl from singleton's kodein on every call; this provider caches
     * nothing.
     */
    operator fun invoke(singleton: k_2): DepositRepositoryImpl = DepositRepositoryImpl(singleton.kodein)
}
