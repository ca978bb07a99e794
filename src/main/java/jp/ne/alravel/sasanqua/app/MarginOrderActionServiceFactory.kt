/*
 * Gives Kodein a MarginOrderActionServiceImpl, constructed from the container exposed by the
 * binding context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.MarginOrderActionServiceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object MarginOrderActionServiceFactory :
        (NoArgSimpleBindingKodein<*>) -> MarginOrderActionServiceImpl {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): MarginOrderActionServiceImpl {
        // This factory returns the concrete Impl type, not an interface.
        return MarginOrderActionServiceImpl(ctx.kodein)
    }
}
