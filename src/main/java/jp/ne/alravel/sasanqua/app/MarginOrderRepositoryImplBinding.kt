/*
 * Creates a MarginOrderRepositoryImpl per invoke and gives it the Kodein instance behind the
 * DKodein argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.MarginOrderRepositoryImpl
import org.kodein.di.DKodein

internal object MarginOrderRepositoryImplBinding: (DKodein) -> MarginOrderRepositoryImpl {
    override fun invoke(s: DKodein) = MarginOrderRepositoryImpl(s.kodein)
}
