/*
 * Gives Kodein a StockDetailSettingStoreImpl built around the container from the binding context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockDetailSettingStoreImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object StockDetailSettingStoreFactory :
        (NoArgSimpleBindingKodein<*>) -> StockDetailSettingStoreImpl {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): StockDetailSettingStoreImpl {
        // The concrete Impl class is constructed directly on each call.
        return StockDetailSettingStoreImpl(ctx.kodein)
    }
}
