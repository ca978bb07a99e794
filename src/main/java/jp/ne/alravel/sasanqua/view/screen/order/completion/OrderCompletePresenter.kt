/*
 * Handles the order-completion screen's actions: navigation through an optional Navigator,
 * price-alert registration capped at 30 alerts, and prompts to enable notifications. Repositories
 * and the alert router are resolved from Kodein on first use. Registration runs from
 * checkAlertCountAndRegister through fetchAlertsCount, under a blocking loading indicator, to
 * either the alert-list dialog or addPriceAlert. The fragment's callbacks for the three IDs then
 * call back into showAlertList, showNotificationSettingsIfDisabled, dismiss and onAlertRegistered.
 * Every navigation step does nothing when router is null.
 */
package jp.ne.alravel.sasanqua.view.screen.order.completion

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle

class OrderCompletePresenter(
    override val kodein: Kodein,
    private val vm: OrderCompletionViewState,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val context: Context,
    private val notificationSettingsId: String,
    private val navigateAlertListId: String,
    private val registeredAlertId: String
) : KodeinAware {

    private val priceAlertRepository: PriceAlertRepository by instance()
    private val deviceSettingRepository: DeviceSettingRepository by instance()
    private val alertRegisterRouter: AlertRegisterRouter by instance()

    private val tag = "OrderCompletePresenter"

    /**
     * Notification channels exist from API 26, so there the "price_alert" channel must also be on.
     * Older versions rely only on the app-wide notification switch.
     */
    private fun isAlertSettingEnabled(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        isPriceAlertSettingEnabled()
    } else {
        isDeviceNotificationEnabled()
    }

    private fun isPriceAlertSettingEnabled(): Boolean {
        // When app notifications are off, the channel state is irrelevant.
        if (!deviceSettingRepository.isNotificationEnabled()) {
            return false
        }
        return deviceSettingRepository.isChannelEnabled("price_alert")
    }

    private fun isDeviceNotificationEnabled(): Boolean {
        return deviceSettingRepository.isNotificationEnabled()
    }

    /**
     * The completion receives the size of the returned list. For example, 29 existing alerts lead
     * to addPriceAlert(29), while 30 lead to the alert-list dialog instead.
     */
    private fun fetchAlertsCount(completion: (Int) -> Unit) {
        apiHandler.withLoading(
            blockScreen = true,
            key = "$tag:getAlertsCount"
        ) {
            val alerts = priceAlertRepository.fetchStockPriceAlertsByCode(null)
            completion(alerts.size)
        }
    }

    private fun addPriceAlert(alertCount: Int) {
        // If the code, name, exchange or router is missing, registration is skipped silently.
        val code = vm.stockCode ?: return
        val name = vm.orderNumber ?: return
        val exchange = vm.exchangeType ?: return
        val router = router ?: return

        // registeredAlertId routes the registration result back to the fragment, which then calls
        // onAlertRegistered.
        alertRegisterRouter.showRegisterAlert(
            code, name, exchange, null, alertCount, apiHandler, router, registeredAlertId
        )
    }

    private fun showNotificationSettingsDialog() {
        router?.apply {
            val title = context.getString(R.string.M0222)
            val message = context.getString(R.string.M0219)
            val positiveButtonTitle = context.getString(R.string.favorite_stock_alert_setting_dialog_button_default)
            val negativeButtonTitle = context.getString(R.string.dialog_close)

            // Tagged with notificationSettingsId, so OK returns to the fragment, which calls
            // dismiss to open the settings.
            showAlert(
                notificationSettingsId,
                title, message,
                positiveButtonTitle, negativeButtonTitle
            )
        }
    }

    private fun showNavigateAlertListDialog() {
        val message = StringResources.formatMessage(context, R.string.M0207)
        router?.apply {
            val negativeButtonTitle = context.getString(R.string.dialog_close)
            val positiveButtonTitle = context.getString(R.string.alert_dialog_button_confirm_alert_list)
            // Tagged with navigateAlertListId: OK opens the alert list, and cancel checks the
            // notification settings.
            showAlert(
                navigateAlertListId,
                message = message,
                defaultButtonTitle = positiveButtonTitle,
                cancelButtonTitle = negativeButtonTitle
            )
        }
    }

    /**
     * Reached when the alert-list dialog is cancelled; the user is prompted only if alerts could
     * not be delivered.
     */
    fun showNotificationSettingsIfDisabled() {
        if (!isAlertSettingEnabled()) {
            showNotificationSettingsDialog()
        }
    }

    fun navigateBackToInquiryOrder(cyveTraType: CyveTraType) = router?.let {
        // This modal is dismissed first, and the inquiry modal opens full screen in the dismiss
        // callback with the given trade type.
        it.dismiss {
            router.showModal(
                "modal/order/inquiry",
                mapOf("cyveTraType" to cyveTraType),
                ModalPresentationStyle.FULL_SCREEN
            )
        }
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        // Emits the validity once, at call time.
        vm.loadingSubject.onNext(vm.isValid())
    }

    fun onAlertRegistered(stockName: String) {
        // When notifications are usable, the stock name goes to messageSubject for display;
        // otherwise the user is asked to enable notifications instead.
        if (isAlertSettingEnabled()) {
            vm.messageSubject.onNextOptional(stockName)
        } else {
            showNotificationSettingsDialog()
        }
    }

    fun navigate(callback: (() -> Unit)? = null) = router?.dismiss(callback)

    /**
     * Opens the notification settings; the fragment calls it from the notification dialog's OK
     * button.
     */
    fun dismiss() {
        router?.openNotificationSettings()
    }

    // With 30 or more alerts, point the user to the alert list instead of registering another one.
    fun checkAlertCountAndRegister() = fetchAlertsCount { count ->
        if (count >= 30) showNavigateAlertListDialog() else addPriceAlert(count)
    }

    /**
     * Dismisses this modal first, then opens the alert list full screen from the dismiss callback.
     */
    fun showAlertList() = router?.dismiss {
        router.showModal("modal/alert/list", modalPresentationStyle = ModalPresentationStyle.FULL_SCREEN)
    }
}
