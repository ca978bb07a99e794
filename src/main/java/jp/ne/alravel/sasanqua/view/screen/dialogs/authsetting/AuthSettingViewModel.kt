/*
 * Holds whether biometric authentication is available, starting as false, and builds the modal's
 * message from it with the biometric and normal message strings.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.authsetting

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.formatBoolean

class AuthSettingViewModel {
    /**
     * BehaviorSubject replays the latest value, so late subscribers still see it.
     */
    val authOptionSubject = BehaviorSubject.createDefault(false)

    fun getAuthMessage(context: Context) = authOptionSubject.formatBoolean(
        context.getString(R.string.home_auth_setting_bio_message),
        context.getString(R.string.home_auth_setting_normal_message)
    )
}
