/*
 * Startup step that loads the user's account status and account keys from the user repository and
 * stores them in the application properties, then sends tracking events. The two fetches run in
 * order, and a failure in either, or in any property write, ends the step. Only the tracking part
 * at the end is wrapped, so its errors are dropped. Property writes come before tracking, so the
 * stored values are in place even when tracking fails.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.loginMethodEvent
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class UserInitializer(override val kodein: Kodein): Initializer, KodeinAware {
    private val userRepository by instance<UserRepository>()

    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()

    private val deviceSettingRepository by instance<DeviceSettingRepository>()

    private val loginSessionHolder by instance<LoginSessionHolder>()

    private val trackingUtil by instance<TrackingUtil>()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        val accountStatus = userRepository.fetchAccountStatus()
        applicationPropertyRepository.userName.write(accountStatus.username)
        applicationPropertyRepository.branchCode.write(accountStatus.branchCode)
        applicationPropertyRepository.accountId.write(accountStatus.accountId)
        applicationPropertyRepository.lastLoginDate.write(accountStatus.lastLoginDate)
        // The three open flags are nullable in the status, and a missing value is stored as false.
        applicationPropertyRepository.isMarginOpen.write(accountStatus.isMarginOpen ?: false)
        applicationPropertyRepository.foreignOpen.write(accountStatus.isForeignOpen ?: false)
        applicationPropertyRepository.isWrapOpen.write(accountStatus.isWrapOpen ?: false)
        with(applicationPropertyRepository.investorRank) {
            // investorRank and brokerageAccountType go through the property's own parse before
            // writing, so the raw status value is never written directly.
            this.write(this.parse(accountStatus.investorRank))
        }
        with(applicationPropertyRepository.brokerageAccountType) {
            this.write(this.parse(accountStatus.brokerageAccountType))
        }

        val userAccount = userRepository.fetchUserAccount()

        applicationPropertyRepository.cdKey = userAccount.cdKey
        applicationPropertyRepository.hashKey = userAccount.hashKey
        try {
            trackingUtil.setUserAccount(userAccount)

            // When no login method is recorded, no login event is sent.
            loginSessionHolder.loginMethod?.let {
                trackingUtil.trackEventWhenReady(TrackingEvent.loginMethodEvent(context.context, it))
            }

            val isNotificationEnabled = deviceSettingRepository.isNotificationEnabled()
            // enabledKey always equals isNotificationEnabled; for example, false yields false.
            val enabledKey = if(isNotificationEnabled) {
                true
            } else {
                false
            }
            trackingUtil.trackEventWhenReady(TrackingEvent.checkPushAuthorizationStatus(enabledKey))
        }catch (ex: Exception) {
            // Tracking failures are ignored
        }
    }
}
