/*
 * Each invoke call builds a fresh DepositRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.DepositRepositoryImpl
import org.kodein.di.DKodein

class DepositRepositoryProvider {
    operator fun invoke(singleton: DKodein): DepositRepositoryImpl = DepositRepositoryImpl(singleton.kodein)
}
