/*
 * Produces a GlobalExceptionHandler for Kodein, built from the container reached through the
 * binding context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object GlobalExceptionHandlerFactory :
        (NoArgSimpleBindingKodein<*>) -> GlobalExceptionHandler {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): GlobalExceptionHandler {
        // Each call constructs a new handler around ctx.kodein.
        return GlobalExceptionHandler(ctx.kodein)
    }
}
