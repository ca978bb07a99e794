/*
 * Checks the code the user typed with OneTimePassword.isValid. If it passes, the code and its
 * display name are appended to the stored list; if not, an alert names the rejected code. Both
 * paths read the latest values from the view model's subjects through blockingLatestNonNull.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePassword
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.router.Navigator

class OneTimePasswordCodePresenter(
    private val vm: OneTimePasswordCodeViewModel,
    private val router: Navigator?,
    override val kodein: Kodein,
    private val context: Context?
) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Returns true only after a valid code has been saved. False means nothing was stored and the
     * alert was shown, if a router exists.
     */
    fun confirmCode(): Boolean {
        val code = vm.codeSubject.blockingLatestNonNull()
        if (isValidCode(code)) {
            saveOneTimePassword()
            return true
        } else {
            // Without a context, both the title and the message fall back to empty strings.
            val title = context?.getString(R.string.M0072) ?: ""
            // The code is put inside the first empty 「」 pair in the message, so code 123456 gives
            // 「123456」. If the text has no such pair, the message is left unchanged.
            val message = context?.getString(R.string.M0069)?.replace("「」", "「$code」") ?: ""
            router?.showAlert(title = title, message = message)
            return false
        }
    }

    private fun saveOneTimePassword() {
        val code = vm.codeSubject.blockingLatestNonNull()
        val display = vm.displaySubject.blockingLatestNonNull()
        // The stored list is copied, extended and written back as a whole. No duplicate check is
        // made, so confirming the same code twice adds two entries.
        val list = applicationPropertyRepository.oneTimePasswordInfoList.toMutableList()
        list.add(OneTimePasswordInfo(code, display))
        applicationPropertyRepository.oneTimePasswordInfoList = list.toList()
    }

    private fun isValidCode(code: String) = OneTimePassword.isValid(code)
}
