package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.SettlementPositionService
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object SettlementPositionServiceFactory :
        (k_2<*>) -> SettlementPositionService {
    override fun invoke(
            ctx: k_2<*>
    ): SettlementPositionService {
        // Only the container is passed; nothing is looked up here first.
        return SettlementPositionService(ctx.kodein)
    }
}
