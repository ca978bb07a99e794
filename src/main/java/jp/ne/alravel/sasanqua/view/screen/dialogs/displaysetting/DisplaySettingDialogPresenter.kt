/*
 * Drives a theme-picking dialog by keeping the pending choice in the view model's subject, apart
 * from the saved theme in the application property repository. Picking a theme pushes it into the
 * subject and, only if it differs from the saved one, shows a confirmation alert under dialogId.
 * OK saves the choice, tracks it and posts an empty global message. Cancel and dismissal put the
 * saved theme back into the subject, so an unconfirmed choice never persists.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.messaging.EmptyMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DialogActionType

class DisplaySettingDialogPresenter(override val kodein: Kodein,
                                    private val viewModel : ThemeSettingViewModel,
                                    private val router: Navigator,
                                    private val dialogId: String) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val globalMessageQueue: GlobalMessageQueue by instance()
    private val context: Context by instance()

    private fun applySelectedTheme(){
        val selectedTheme = viewModel.themeSubject.requireValue()
        applicationPropertyRepository.appTheme = selectedTheme

        // The theme is saved before the message is posted, so anything that reacts to the message
        // and reads the repository sees the new theme.
        trackingUtil.trackEventWhenReady(TrackingEvent.onThemeChanged(selectedTheme.getLocalizedName(context, "tracking")))

        globalMessageQueue.post(EmptyMessage())
    }

    // Asks for confirmation only when the selected theme differs from the saved one.
    private fun showThemeConfirmDialog() {
        val previousTheme = applicationPropertyRepository.appTheme
        val newTheme = viewModel.themeSubject.requireValue()

        // Re-picking the saved theme shows no alert; the subject already matches the repository,
        // so there is nothing to revert.
        if (newTheme == previousTheme) {
            return
        }

        router.showAlert(dialogId,
            title = context.getString(R.string.display_setting_dialog_title, newTheme.getLocalizedName(context, "mode")),
            message = context.getString(R.string.display_setting_dialog_message),
            defaultButtonTitle = context.getString(R.string.display_setting_dialog_ok),
            cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel)
        )
    }

    /**
     * Undoes an unconfirmed pick by overwriting the subject with the repository value.
     */
    private fun revertTheme(){
        viewModel.themeSubject.onNext(applicationPropertyRepository.appTheme)
    }

    /** The screen opens on the saved theme. */
    fun start() = revertTheme()

    fun onThemeSelected(theme: AppThemeType){
        // The subject is updated before the alert so the title and a later OK both use this theme.
        viewModel.themeSubject.onNext(theme)
        showThemeConfirmDialog()
    }

    fun onDismiss() { revertTheme() }

    fun onDialogAction(actionType: DialogActionType) {
        // Every action other than OK, cancel included, discards the pending choice.
        if(actionType == DialogActionType.OK){
            applySelectedTheme()
        } else {
            revertTheme()
        }
    }
}
