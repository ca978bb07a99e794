package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AgreementService
import org.kodein.di.DKodein as k_2

/**
 * AgreementService is given the container, and invoke creates a new service on every call.
 */
internal object AgreementServiceBinding : (k_2) -> AgreementService {
    override fun invoke(singleton: k_2): AgreementService {
        return AgreementService(singleton.kodein)
    }
}
