package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.StockDetailSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object StockDetailSettingDaoFactory :
        (k_2<*>) -> StockDetailSettingDao {
    override fun invoke(
            ctx: k_2<*>
    ): StockDetailSettingDao {
        // Hands the DAO the container rather than resolved dependencies.
        return StockDetailSettingDao(ctx.kodein)
    }
}
