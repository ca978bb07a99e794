/*
 * Builds a ForeignStockOrderRepositoryImpl on each invoke and hands it the Kodein instance behind
 * the DKodein argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepositoryImpl
import org.kodein.di.DKodein

internal object ForeignStockOrderRepositoryImplBinding: (DKodein) -> ForeignStockOrderRepositoryImpl {
    override fun invoke(s: DKodein) = ForeignStockOrderRepositoryImpl(s.kodein)
}
