/*
 * Runs the settings screen. On load it picks the login-method item that matches the stored flags,
 * then writes later user picks back into the property repository. It fetches the server push
 * settings into the contract and announce subjects, and reads the device notification state into
 * the dev subjects. Each toggle post sends both flags: the changed value plus the other subject's
 * current value. If the user gets an error, the toggled subject is set back to its old value.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.setting

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.PushNotificationSetting
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.usecase.updatepushnotificationsetting.UpdatePushNotificationSettingUseCase
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import app.binding.pushsetting.PushSettingUseCase as GetPushNotificationSettingUseCase

class SettingPresenter(
    vm: SettingViewModel,
    owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : AnimationModalPresenter(
    vm, owner,
    apiHandler,
    router,
    kodein = kodein
) {

    private val loginSessionHolder: LoginSessionHolder by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val deviceSettingRepository: DeviceSettingRepository by instance()
    private val getPushNotificationSettingUseCase: GetPushNotificationSettingUseCase by instance()
    private val updatePushNotificationSettingUseCase: UpdatePushNotificationSettingUseCase by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Keeps the constructor's vm under its concrete type so the screen-specific subjects and items
     * can be reached.
     */
    private val viewModel : SettingViewModel = vm

    override fun onLoad() {
        super.onLoad()
        // 起動時に選択状態を決める。
        if (applicationPropertyRepository.isBiometricAuthEnabled) {
            viewModel.itemSelectViewModel.run { select(viewModel.bioLoginItem) }
        } else if (applicationPropertyRepository.isAutoAuthEnabled) {
            viewModel.itemSelectViewModel.run { select(viewModel.autoLoginItem) }
        } else {
            viewModel.itemSelectViewModel.run { select(viewModel.normalLoginItem) }
        }
        // 起動時の選択は読み飛ばし、ユーザーの選択をログイン設定に反映する
        viewModel.itemSelectViewModel.selectedItem.distinctUntilChanged().skip(1).subscribe({
            val item = it.value ?: return@subscribe
            when (item){
                is SettingItem.NormalLoginItem -> {
                    // Normal login clears the stored refresh token and turns both flags off.
                    applicationPropertyRepository.refreshToken = null
                    applicationPropertyRepository.isAutoAuthEnabled = false
                    applicationPropertyRepository.isBiometricAuthEnabled = false
                }
                is SettingItem.BioLoginItem -> {
                    // Biometric and auto login each copy the current session's refresh token into
                    // storage and set exactly one of the two flags.
                    applicationPropertyRepository.refreshToken = loginSessionHolder.refreshToken
                    applicationPropertyRepository.isAutoAuthEnabled = false
                    applicationPropertyRepository.isBiometricAuthEnabled = true
                }
                is SettingItem.AutoLoginItem -> {
                    applicationPropertyRepository.refreshToken =loginSessionHolder.refreshToken
                    applicationPropertyRepository.isAutoAuthEnabled = true
                    applicationPropertyRepository.isBiometricAuthEnabled = false
                }
            }
        }).addTo(disposables)

        // 通知設定を call してビューモデルに流し込む
        useEffect(lifecycle, {
            // withLoading wraps the suspend load. The empty dependency list and the empty
            // CompositeDisposable leave nothing to re-run or dispose.
            apiHandler.withLoading {
                loadNotificationSetting()
            }
            CompositeDisposable()
        }, emptyList())

        // 端末の通知設定をビューモデルに流し込む
        useEffect(lifecycle, {
            // Android 8 未満の場合は個別設定が無い
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // isChannelEnabled already returns false for each channel when device
                // notifications are off as a whole.
                val contractEnabled = isChannelEnabled("contract_notification")
                viewModel.devContractSubject.onNext(contractEnabled)
                val announceEnabled = isChannelEnabled("announcement")
                viewModel.devAnnounceSubject.onNext(announceEnabled)
            } else {
                // Below Android 8 the one device-wide flag feeds both subjects.
                val isNotificationOn = isNotificationEnabled()
                viewModel.devContractSubject.onNext(isNotificationOn)
                viewModel.devAnnounceSubject.onNext(isNotificationOn)
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun postContractNotificationSetting(isOn: Boolean) {
        // On user error the subject is set to !isOn, so the switch flips back to its state before
        // the tap.
        apiHandler.withPost(
            userErrorHandler = {
                viewModel.contractSubject.onNext(!isOn)
                false
            }) {

            // The other flag comes from the announce subject's current value, because
            // PushNotificationSetting carries both flags. Its argument order is announcement
            // first, then contract.
            val announceSetting = requireValue(viewModel.announceSubject)
            val pushNotificationSetting = PushNotificationSetting(announceSetting, isOn)
            updatePushNotificationSettingUseCase.run(pushNotificationSetting)

            // Tracking runs only after the update call returns inside the post block.
            trackingUtil.trackEventWhenReady(TrackingEvent.changeIsContractNotificationEnabled(isOn))
        }
    }

    fun postAnnouncementSetting(isOn: Boolean) {
        apiHandler.withPost(
        userErrorHandler = {
            viewModel.announceSubject.onNext(!isOn)
            false
        }) {

            val contractSetting = requireValue(viewModel.contractSubject)
            // Same order as the contract post: the new announcement value first, then the contract
            // value from the subject.
            val pushNotificationSetting = PushNotificationSetting(isOn, contractSetting)
            updatePushNotificationSettingUseCase.run(pushNotificationSetting)

            trackingUtil.trackEventWhenReady(TrackingEvent.changeIsAnnouncementEnabled(isOn))
        }
    }

    // 端末の通知が OFF ならチャンネルの設定にかかわらず OFF になる
    private fun isChannelEnabled(channelId: String) : Boolean {
        // The device-wide check comes first; a channel counts as enabled only if both checks pass.
        val isEnabled = deviceSettingRepository.isNotificationEnabled()
        if (!isEnabled) {
            return false
        }
        return deviceSettingRepository.isChannelEnabled(channelId)
    }

    private fun isNotificationEnabled() : Boolean {
        val isEnabled = deviceSettingRepository.isNotificationEnabled()
        return isEnabled
    }

    /**
     * Called only inside withLoading in onLoad. It pushes the server's contract and announcement
     * values into the subjects the post methods read from.
     */
    private suspend fun loadNotificationSetting() {
        val pushNotificationSetting = getPushNotificationSettingUseCase.execute()

        viewModel.contractSubject.onNext(pushNotificationSetting.contractEnabled)
        viewModel.announceSubject.onNext(pushNotificationSetting.announcementEnabled)
    }

    fun openDisplaySettings() {
        // Does nothing when no router was given, as do the other navigation methods.
        router?.showModal("modal/display_setting")
    }

    fun openLicenses() {
        router?.showModal("modal/setting/license")
    }

    fun navigateBack() {
        // Opens the system notification settings through the router.
        router?.openNotificationSettings()
    }
}
