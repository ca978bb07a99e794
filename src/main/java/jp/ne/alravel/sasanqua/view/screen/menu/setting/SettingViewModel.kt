/*
 * Builds the three login items and publishes them to a single-select list model when constructed.
 * It also merges four boolean subjects into one stream that decides whether the open-settings
 * prompt shows. Labels are null when no context is given.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.setting

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.select.SingleSelectViewModel
import io.reactivex.Observable

class SettingViewModel(
    context: Context?,
    canUseBiometricAuthentication: Boolean
) : ScreenViewModel() {

    val normalLoginItem = SettingItem.NormalLoginItem(
        context?.getString(R.string.setting_label_normal_login),
        true
    )
    val bioLoginItem = SettingItem.BioLoginItem(
        context?.getString(R.string.setting_label_bio_login),
        canUseBiometricAuthentication
    )
    val autoLoginItem = SettingItem.AutoLoginItem(
        context?.getString(R.string.setting_label_auto_login),
        true
    )
    val itemSelectViewModel: SingleSelectViewModel<SettingItem> = SingleSelectViewModel()

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the three item
     * properties; placed above them, it would publish nulls.
     */
    init {
        itemSelectViewModel.itemList.onNext(
            listOf(
                normalLoginItem,
                bioLoginItem,
                autoLoginItem,
            )
        )
    }

    val contractSubject = createBooleanSubject()
    val announceSubject = createBooleanSubject()
    val devContractSubject = createBooleanSubject()
    val devAnnounceSubject = createBooleanSubject()
    /**
     * Emits nothing until each of the four subjects has produced a value, then emits again on
     * every change.
     */
    val showOpenSetting = Observable.combineLatest(
        contractSubject,
        announceSubject,
        devContractSubject,
        devAnnounceSubject,
        ::evaluateOpenSetting
    )

    private fun evaluateOpenSetting(
        contract: Boolean,
        announce: Boolean,
        devContract: Boolean,
        devAnnounce: Boolean
    ): Boolean {
        // For example, contract true and devContract false gives true; contract true, devContract
        // true and announce false gives false.
        return ((contract && !devContract) || (announce && !devAnnounce))
    }
}
