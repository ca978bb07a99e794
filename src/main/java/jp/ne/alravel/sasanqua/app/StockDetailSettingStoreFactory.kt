package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockDetailSettingStoreImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object StockDetailSettingStoreFactory :
        (k_2<*>) -> StockDetailSettingStoreImpl {
    override fun invoke(
            ctx: k_2<*>
    ): StockDetailSettingStoreImpl {
        // Passes the container itself; no dependency is resolved in this factory.
        return StockDetailSettingStoreImpl(ctx.kodein)
    }
}
