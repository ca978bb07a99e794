/*
 * Maps a fetched push-setting result into the app's notification-setting model, treating each
 * missing flag as disabled.
 */
package app.binding.pushsetting

import jp.ne.alravel.sasanqua.models.PushNotificationSetting
import jp.ne.alravel.sasanqua.models.PushSettingResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class PushSettingConverter : ResponseTranslator<PushSettingResult, PushNotificationSetting> {

    override fun translate(input: PushSettingResult): PushNotificationSetting {
        return with(input) {
            // Argument order matters: announcement flag first, contract flag second; a null result
            // field becomes false.
            PushNotificationSetting(
                announcementNotificationEnabled ?: false,
                contractNotificationEnabled ?: false
            )
        }
    }
}
