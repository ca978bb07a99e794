/*
 * Drives the follow settings summary modal. It fills the summary view model with whether follow
 * push notifications can be shown, and with the settings fetched through the use case. It also
 * opens the per-type detail modal. The repository and use case are obtained from Kodein on first
 * use.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import app.follow.FollowSettingUseCase as GetFollowSettingsUseCase
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.rx.useEffect

class FollowSettingPresenter internal constructor(
  private val vm: FollowSettingSummaryViewModel,
  owner: LifecycleOwner,
  private val apiHandler: ApiLoadingSupport,
  private val router: Navigator?,
  override val kodein: Kodein,
) : AnimationModalPresenter(vm, owner, apiHandler, router, kodein = kodein) {
  private val deviceSettingRepository: DeviceSettingRepository by instance()
  private val getFollowSettingsUseCase: GetFollowSettingsUseCase by instance()

  private fun isFollowNotificationEnabled(): Boolean {
    return deviceSettingRepository.isNotificationEnabled() &&
      deviceSettingRepository.isChannelEnabled("follow")
  }

  private fun isNotificationAllowed(): Boolean {
    return deviceSettingRepository.isNotificationEnabled()
  }

  private fun updatePushAvailability() {
    // Notification channels exist only from Android 8.0, so older versions check just the app-wide
    // switch; newer ones also need the "follow" channel to be on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vm.summaryEnabledSubject.onNext(isFollowNotificationEnabled())
    } else {
      vm.summaryEnabledSubject.onNext(isNotificationAllowed())
    }
  }

  fun loadPushNotificationAvailable() {
    lifecycle.useEffect({
      updatePushAvailability()
      // The check holds no subscriptions, so an empty disposable is returned.
      CompositeDisposable()
    }, emptyList())
  }

  fun openEachSetting(followType: FollowType) {
    // The detail fragment reads this map back from its "lgRouterParam" argument and takes the
    // "followType" entry.
    router?.showModal("modal/follow_setting/each",
      mapOf(
        "followType" to followType
      ), animationSet = NavigationAnimationSet.modal)
  }

  fun loadFollowSetting() {
    apiHandler.withLoading {
      try {
        val followSettings = getFollowSettingsUseCase.execute()

        vm.applyFollowSettings(followSettings)
      } catch (e: Exception) {
        // Clears any earlier state, then rethrows so that withLoading still sees the failure.
        vm.resetToDefaults()
        throw e
      }
    }
  }

  fun dismissModal() {
    router?.openNotificationSettings()
  }
}
