/*
 * Creates a HistoricalRepositoryImpl per invoke and passes it the underlying Kodein from the
 * argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.HistoricalRepositoryImpl
import org.kodein.di.DKodein

internal object HistoricalRepositoryImplBinding: (DKodein) -> HistoricalRepositoryImpl {
    override fun invoke(s: DKodein) = HistoricalRepositoryImpl(s.kodein)
}
