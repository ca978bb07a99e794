/*
 * Builds a StockOrderRepositoryImpl per invoke and passes it the Kodein instance behind the
 * argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.StockOrderRepositoryImpl
import org.kodein.di.DKodein

internal object StockOrderRepositoryImplBinding: (DKodein) -> StockOrderRepositoryImpl {
    override fun invoke(s: DKodein) = StockOrderRepositoryImpl(s.kodein)
}
