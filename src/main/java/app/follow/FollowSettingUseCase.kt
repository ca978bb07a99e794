/*
 * Use case whose invoke returns the raw follow settings list from the injected FollowRepository.
 * Its translator converts that list to models, and every access returns the same
 * FollowSettingListMapper instance.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.FollowSetting
import jp.ne.alravel.sasanqua.models.FollowSettingResult
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FollowSettingUseCase(override val kodein: Kodein):
    UseCase<List<FollowSettingResult>, List<FollowSetting>, FollowSettingListMapper>, KodeinAware {

    private val settingMapper: FollowSettingListMapper = FollowSettingListMapper()

    /**
     * Resolved through Kodein from the container passed to the constructor.
     */
    private val repository: FollowRepository by instance()

    override suspend fun invoke(): List<FollowSettingResult> {
        return repository.fetchFollowSettings()
    }

    override val translator: FollowSettingListMapper get() {
        return settingMapper
    }
}
