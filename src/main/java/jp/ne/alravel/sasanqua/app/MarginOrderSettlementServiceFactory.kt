package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.MarginOrderSettlementServiceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object MarginOrderSettlementServiceFactory :
        (k_2<*>) -> MarginOrderSettlementServiceImpl {
    override fun invoke(
            ctx: k_2<*>
    ): MarginOrderSettlementServiceImpl {
        // Hands over the whole container instead of resolving dependencies before construction.
        return MarginOrderSettlementServiceImpl(ctx.kodein)
    }
}
