/*
 * Supplies Kodein with ApplicationPropertyAccessorImpl, the concrete class, as this binding's
 * result type.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.utils.ApplicationPropertyAccessorImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ApplicationPropertyAccessorFactory :
        (NoArgSimpleBindingKodein<*>) -> ApplicationPropertyAccessorImpl {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ApplicationPropertyAccessorImpl {
        // Each call creates a new accessor, and ctx.kodein hands it the container itself.
        return ApplicationPropertyAccessorImpl(ctx.kodein)
    }
}
