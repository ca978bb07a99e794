/*
 * Builds a StockDetailSettingDao for Kodein from the container exposed by the binding context.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.StockDetailSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object StockDetailSettingDaoFactory :
        (NoArgSimpleBindingKodein<*>) -> StockDetailSettingDao {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): StockDetailSettingDao {
        // One new DAO per invoke; nothing else is resolved.
        return StockDetailSettingDao(ctx.kodein)
    }
}
