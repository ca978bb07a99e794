package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
import org.kodein.di.DKodein as k_2

/**
 * ChangeInitPasswordService is built with the container as its only argument. No other setup
 * happens here.
 */
internal object ChangeInitPasswordServiceBinding : (k_2) -> ChangeInitPasswordService {
    override fun invoke(singleton: k_2): ChangeInitPasswordService {
        return ChangeInitPasswordService(singleton.kodein)
    }
}
