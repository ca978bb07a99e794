package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ProxyAuthenticatorFactory :
        (k_2<*>) -> ProxyAuthenticator {
    override fun invoke(
            ctx: k_2<*>
    ): ProxyAuthenticator {
        // Only the container is passed in; nothing is resolved here.
        return ProxyAuthenticator(ctx.kodein)
    }
}
