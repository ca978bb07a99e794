package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.utils.ApplicationPropertyAccessorImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ApplicationPropertyAccessorFactory :
        (k_2<*>) -> ApplicationPropertyAccessorImpl {
    override fun invoke(
            ctx: k_2<*>
    ): ApplicationPropertyAccessorImpl {
        // The accessor gets the whole container, not pre-resolved dependencies.
        return ApplicationPropertyAccessorImpl(ctx.kodein)
    }
}
