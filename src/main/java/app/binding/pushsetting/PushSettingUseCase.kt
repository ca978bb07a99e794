/*
 * Supplies push-notification settings as a use case: invoke fetches the raw result from the
 * user-setting repository, and the paired converter turns it into the notification-setting model.
 */
package app.binding.pushsetting

import jp.ne.alravel.sasanqua.models.PushNotificationSetting
import jp.ne.alravel.sasanqua.models.PushSettingResult
import jp.ne.alravel.sasanqua.repository.UserSettingRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class PushSettingUseCase (override val kodein: Kodein) : UseCase<PushSettingResult, PushNotificationSetting, PushSettingConverter>, KodeinAware {

    /**
     * Resolved from the injected Kodein container, so that container must bind a
     * UserSettingRepository.
     */
    private val repository: UserSettingRepository by instance()

    override suspend fun invoke(): PushSettingResult {
        return repository.fetchPushSetting()
    }

    /**
     * The getter builds a new converter on every access.
     */
    override val translator: PushSettingConverter get() {
        return PushSettingConverter()
    }
}
