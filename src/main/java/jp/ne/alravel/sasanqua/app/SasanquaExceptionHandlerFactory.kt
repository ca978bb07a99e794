package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.errors.SasanquaExceptionHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object SasanquaExceptionHandlerFactory :
        (k_2<*>) -> SasanquaExceptionHandler {
    override fun invoke(
            ctx: k_2<*>
    ): SasanquaExceptionHandler {
        // Built from the container alone; this factory resolves no dependency.
        return SasanquaExceptionHandler(ctx.kodein)
    }
}
