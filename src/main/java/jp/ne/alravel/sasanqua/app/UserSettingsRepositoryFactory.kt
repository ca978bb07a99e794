package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object UserSettingsRepositoryFactory :
        (k_2<*>) -> UserSettingsRepository {
    override fun invoke(
            ctx: k_2<*>
    ): UserSettingsRepository {
        // Takes the container directly; no dependency is resolved by this factory.
        return UserSettingsRepository(ctx.kodein)
    }
}
