/*
 * Creates a ProxyAuthenticator for Kodein from the container held by the binding context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ProxyAuthenticatorFactory :
        (NoArgSimpleBindingKodein<*>) -> ProxyAuthenticator {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ProxyAuthenticator {
        // A new authenticator is made on every invoke.
        return ProxyAuthenticator(ctx.kodein)
    }
}
