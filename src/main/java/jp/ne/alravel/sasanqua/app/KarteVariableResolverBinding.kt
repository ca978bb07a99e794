package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.KarteVariableResolver
import org.kodein.di.DKodein as k_2

/**
 * KarteVariableResolver is given the container itself rather than dependencies resolved here.
 */
internal object KarteVariableResolverBinding : (k_2) -> KarteVariableResolver {
    override fun invoke(singleton: k_2): KarteVariableResolver {
        return KarteVariableResolver(singleton.kodein)
    }
}
