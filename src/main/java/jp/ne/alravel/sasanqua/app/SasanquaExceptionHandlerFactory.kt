/*
 * Produces a SasanquaExceptionHandler for Kodein by passing the binding context's container to its
 * constructor.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.errors.SasanquaExceptionHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object SasanquaExceptionHandlerFactory :
        (NoArgSimpleBindingKodein<*>) -> SasanquaExceptionHandler {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): SasanquaExceptionHandler {
        // Each invoke builds one new handler, and no other lookup happens here.
        return SasanquaExceptionHandler(ctx.kodein)
    }
}
