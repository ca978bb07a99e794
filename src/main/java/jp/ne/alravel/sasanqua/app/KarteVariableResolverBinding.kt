/*
 * Constructs a KarteVariableResolver per invoke, giving it the kodein reached through the DKodein
 * argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.KarteVariableResolver
import org.kodein.di.DKodein

internal object KarteVariableResolverBinding : (DKodein) -> KarteVariableResolver {
    override fun invoke(singleton: DKodein): KarteVariableResolver {
        return KarteVariableResolver(singleton.kodein)
    }
}
