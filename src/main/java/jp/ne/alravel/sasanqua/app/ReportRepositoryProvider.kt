/*
 * Each invoke call builds a fresh ReportRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ReportRepositoryImpl
import org.kodein.di.DKodein

class ReportRepositoryProvider {
    operator fun invoke(singleton: DKodein): ReportRepositoryImpl = ReportRepositoryImpl(singleton.kodein)
}
