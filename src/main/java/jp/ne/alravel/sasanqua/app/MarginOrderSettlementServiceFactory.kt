/*
 * Builds a MarginOrderSettlementServiceImpl for a Kodein no-argument binding, using the container
 * from ctx.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.MarginOrderSettlementServiceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object MarginOrderSettlementServiceFactory :
        (NoArgSimpleBindingKodein<*>) -> MarginOrderSettlementServiceImpl {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): MarginOrderSettlementServiceImpl {
        // Nothing is resolved here; the new service receives the container itself.
        return MarginOrderSettlementServiceImpl(ctx.kodein)
    }
}
