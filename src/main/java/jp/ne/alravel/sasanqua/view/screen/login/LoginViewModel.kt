/*
 * Holds login screen state: a saved and a pending SaveLoginInfo behind plain accessors, plus
 * BehaviorSubjects for login status, page visibility and loading. Each subject starts with a
 * value, so every new subscriber gets the current state at once.
 */
package jp.ne.alravel.sasanqua.view.screen.login

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.CheckBoxViewModel

class LoginViewModel : ViewModel() {
    private var savedLoginInfo: SaveLoginInfo? = null
    private var pendingLoginInfo: SaveLoginInfo? = null
    val loginStatusFlow: BehaviorSubject<Boolean> = createBooleanSubject(false)

    val errorMessages: CheckBoxViewModel = CheckBoxViewModel()

    /** Whether the login page is shown; a redirect starts the login only while it is. */
    val webViewVisible: BehaviorSubject<Boolean> = createBooleanSubject(true)
    val loadingState: BehaviorSubject<Boolean> = createBooleanSubject(true)

    fun getSavedLoginInfo(): SaveLoginInfo? {
        return savedLoginInfo
    }

    fun setSavedLoginInfo(value: SaveLoginInfo?) {
        savedLoginInfo = value
    }

    fun getPendingLoginInfo(): SaveLoginInfo? {
        return pendingLoginInfo
    }

    fun setPendingLoginInfo(value: SaveLoginInfo?) {
        pendingLoginInfo = value
    }

    /**
     * loginCredentials exists only when branchCode and accountId are both set. With branchCode
     * "001" and accountId null it is null, so hasLoginCredentials is then true only if loginId is
     * set.
     */
    data class SaveLoginInfo(
            val branchCode: String?,
            val accountId: String?,
            val loginId: String?
    ) {
        val loginCredentials: Pair<String, String>?
            get() {
                return if (branchCode != null && accountId != null) {
                    branchCode to accountId
                } else {
                    null
                }
            }

        val hasLoginCredentials: Boolean
            get() = loginCredentials != null || loginId != null
    }
}
