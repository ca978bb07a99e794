/*
 * Creates a TradePasswordService for a Kodein no-argument binding from the container in ctx.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.TradePasswordService
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object TradePasswordServiceFactory :
        (NoArgSimpleBindingKodein<*>) -> TradePasswordService {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): TradePasswordService {
        // Each invoke returns a new service, which receives the container.
        return TradePasswordService(ctx.kodein)
    }
}
