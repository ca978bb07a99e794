/*
 * Creates a SettlementPositionService for Kodein, giving it the container reached through ctx.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.SettlementPositionService
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object SettlementPositionServiceFactory :
        (NoArgSimpleBindingKodein<*>) -> SettlementPositionService {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): SettlementPositionService {
        // Every call returns a newly constructed service.
        return SettlementPositionService(ctx.kodein)
    }
}
