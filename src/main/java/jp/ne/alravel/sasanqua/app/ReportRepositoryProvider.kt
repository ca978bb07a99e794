package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ReportRepositoryImpl
import org.kodein.di.DKodein as k_2

class ReportRepositoryProvider {
    /**
     * Builds a ReportRepositoryImpl from singleton's kodein on every call; this provider caches no
     * instance.
     */
    operator fun invoke(singleton: k_2): ReportRepositoryImpl = ReportRepositoryImpl(singleton.kodein)
}
