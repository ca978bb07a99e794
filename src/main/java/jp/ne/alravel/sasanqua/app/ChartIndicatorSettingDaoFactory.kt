/*
 * Turns the Kodein binding context into a ChartIndicatorSettingDao by handing its container to the
 * constructor.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartIndicatorSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ChartIndicatorSettingDaoFactory :
        (NoArgSimpleBindingKodein<*>) -> ChartIndicatorSettingDao {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ChartIndicatorSettingDao {
        // A fresh DAO is built on every call to invoke.
        return ChartIndicatorSettingDao(ctx.kodein)
    }
}
