package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartSettingRangeDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ChartSettingRangeDaoFactory :
        (k_2<*>) -> ChartSettingRangeDao {
    override fun invoke(
            ctx: k_2<*>
    ): ChartSettingRangeDao {
        // Only the container is passed; this factory resolves nothing.
        return ChartSettingRangeDao(ctx.kodein)
    }
}
