/*
 * Builds a UserSettingsRepository for Kodein by handing the binding context's container to its
 * constructor.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object UserSettingsRepositoryFactory :
        (NoArgSimpleBindingKodein<*>) -> UserSettingsRepository {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): UserSettingsRepository {
        // Nothing is looked up here; each call creates a new repository.
        return UserSettingsRepository(ctx.kodein)
    }
}
