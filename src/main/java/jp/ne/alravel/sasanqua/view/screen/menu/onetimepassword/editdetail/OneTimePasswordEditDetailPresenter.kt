/*
 * Applies the edit screen's actions to the one-time password list in
 * ApplicationPropertyRepository, which is obtained from Kodein. startEditing loads an entry into
 * the view model. saveDisplayName and deleteOneTimePassword both read that selection, copy the
 * stored list, change the copy and assign it back. showDeleteConfirmDialog only raises an alert
 * through the optional router.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editdetail

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator

class OneTimePasswordEditDetailPresenter(
    override val kodein: Kodein,
    private val vm: OneTimePasswordEditDetailViewModel,
    private val router: Navigator?,
    private val deleteConfirmDialogId: String) : KodeinAware {

    val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Removes the first element equal to the selected entry; with no selection nothing is written,
     * and if the entry is absent the unchanged copy is still written back.
     */
    fun deleteOneTimePassword() {
        val oneTimePasswordInfoList = applicationPropertyRepository.oneTimePasswordInfoList.toMutableList()
        val targetOneTimePasswordInfo = vm.selectedInfo.currentOptionalValue() ?: return
        oneTimePasswordInfoList.remove(targetOneTimePasswordInfo)
        applicationPropertyRepository.oneTimePasswordInfoList = oneTimePasswordInfoList
    }

    fun startEditing(info: OneTimePasswordInfo?) {
        // selectedInfo is set before the name so that canSave's withLatestFrom pairs the new name
        // with the new entry, not the previous one; a null info leaves the selection empty and the
        // name blank.
        vm.selectedInfo.onNextOptional(info)
        vm.editingDisplayName.onNext(info?.displayName ?: "")
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
    }

    fun saveDisplayName() {
        val info = vm.selectedInfo.currentOptionalValue() ?: return
        val editingDisplayName = vm.editingDisplayName.requireValue()
        // Keeps the key and replaces only the name. For example, if B is selected in [A, B] and
        // renamed "Work", the result is [A, B'] where B' has B's key; if B is no longer found, the
        // list is left untouched.
        val updatedInfo = OneTimePasswordInfo(
            info.key,
            editingDisplayName)
        val oneTimePasswordInfoList = applicationPropertyRepository.oneTimePasswordInfoList.toMutableList()
        val index = oneTimePasswordInfoList.indexOf(info)
        if (index < 0) {
            return
        }
        oneTimePasswordInfoList[index] = updatedInfo
        applicationPropertyRepository.oneTimePasswordInfoList = oneTimePasswordInfoList
    }

    fun showDeleteConfirmDialog(context: Context) {
        // Without a router no alert is shown; the alert is raised under deleteConfirmDialogId with
        // the delete and cancel button titles.
        val router = router ?: return
        val message = StringResources.formatMessage(context, R.string.M0063)
        val ok = context.getString(R.string.one_time_password_delete_button)
        val cancel = context.getString(R.string.alert_dialog_button_cancel)
        router.showAlert(deleteConfirmDialogId, message = message, defaultButtonTitle = ok, cancelButtonTitle = cancel)
    }
}
