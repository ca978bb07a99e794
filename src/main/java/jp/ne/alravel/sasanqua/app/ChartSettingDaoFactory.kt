package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ChartSettingDaoFactory :
        (k_2<*>) -> ChartSettingDao {
    override fun invoke(
            ctx: k_2<*>
    ): ChartSettingDao {
        // The DAO gets the container itself; nothing is resolved here.
        return ChartSettingDao(ctx.kodein)
    }
}
