/*
 * Creates a new AgreementService on each invoke, passing it the kodein behind the given DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AgreementService
import org.kodein.di.DKodein

internal object AgreementServiceBinding : (DKodein) -> AgreementService {
    override fun invoke(singleton: DKodein): AgreementService {
        return AgreementService(singleton.kodein)
    }
}
