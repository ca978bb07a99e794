package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartIndicatorSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ChartIndicatorSettingDaoFactory :
        (k_2<*>) -> ChartIndicatorSettingDao {
    override fun invoke(
            ctx: k_2<*>
    ): ChartIndicatorSettingDao {
        // Built from the container alone, with no lookups in this factory.
        return ChartIndicatorSettingDao(ctx.kodein)
    }
}
