package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.MarginOrderActionServiceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object MarginOrderActionServiceFactory :
        (k_2<*>) -> MarginOrderActionServiceImpl {
    override fun invoke(
            ctx: k_2<*>
    ): MarginOrderActionServiceImpl {
        // Receives the container itself rather than individually resolved dependencies.
        return MarginOrderActionServiceImpl(ctx.kodein)
    }
}
