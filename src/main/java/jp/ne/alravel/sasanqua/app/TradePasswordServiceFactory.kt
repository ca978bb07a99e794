package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.TradePasswordService
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object TradePasswordServiceFactory :
        (k_2<*>) -> TradePasswordService {
    override fun invoke(
            ctx: k_2<*>
    ): TradePasswordService {
        // Built from the container alone; no lookups happen here.
        return TradePasswordService(ctx.kodein)
    }
}
