/*
 * Creates a ChartSettingDao for a Kodein no-argument binding from the container in ctx.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ChartSettingDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ChartSettingDaoFactory :
        (NoArgSimpleBindingKodein<*>) -> ChartSettingDao {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ChartSettingDao {
        // Resolves nothing itself; the container goes straight to the constructor.
        return ChartSettingDao(ctx.kodein)
    }
}
