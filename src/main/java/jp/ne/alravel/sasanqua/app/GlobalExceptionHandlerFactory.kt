package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object GlobalExceptionHandlerFactory :
        (k_2<*>) -> GlobalExceptionHandler {
    override fun invoke(
            ctx: k_2<*>
    ): GlobalExceptionHandler {
        // Receives the container as is, with no lookups in this factory.
        return GlobalExceptionHandler(ctx.kodein)
    }
}
