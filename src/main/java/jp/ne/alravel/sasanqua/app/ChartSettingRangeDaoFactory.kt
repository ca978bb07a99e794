/*
 * Builds a ChartSettingRangeDao for Kodein, passing along the container exposed by the binding
 * context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartSettingRangeDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ChartSettingRangeDaoFactory :
        (NoArgSimpleBindingKodein<*>) -> ChartSettingRangeDao {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ChartSettingRangeDao {
        // Every invoke call returns a new DAO instance.
        return ChartSettingRangeDao(ctx.kodein)
    }
}
