/*
 * Builds a ChangeInitPasswordService on each invoke, handing it the kodein from the DKodein
 * parameter.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
import org.kodein.di.DKodein

internal object ChangeInitPasswordServiceBinding : (DKodein) -> ChangeInitPasswordService {
    override fun invoke(singleton: DKodein): ChangeInitPasswordService {
        return ChangeInitPasswordService(singleton.kodein)
    }
}
