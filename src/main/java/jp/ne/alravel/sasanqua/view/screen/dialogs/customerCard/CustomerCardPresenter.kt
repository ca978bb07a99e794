/*
 * Drives the customer card dialog. onLoad loads the card into the view model and forwards each
 * receiver's messages to the shared home message queue. The user's three choices (nothing to
 * update, update through the SSO page, close) each record a tracking event and an action status
 * through loggingAction first. Every path that ends the dialog emits COMPLETE_CUSTOMER_CARD_MODAL
 * on the home notice state holder before dismissing. The router is nullable, so with no router the
 * alerts and dismissals are skipped.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.customerCard

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateActionType
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain as launchCoroutine
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class CustomerCardPresenter(
    private val vm: CustomerCardViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator?,
    private val confirmNothingToUpdateCompleteDialogId: String
) : KodeinAware, SsoLinkOpener {
    /**
     * These repositories and holders are resolved from kodein through instance();
     * homeMessageHolder is picked by its tag.
     */
    override val ssoRepository: AuthenticationRepository by instance()
    /**
     * mixin and urlOpener meet SsoLinkOpener by handing back the constructor's handlers.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    private val userRepository: UserRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    private val homeMessageHolder: SingleQueue<Message> by instance(tag = "homeMessageHolder")

    /**
     * Sends the fetched customer card to vm.resultSubject through onNextOptional.
     */
    private suspend fun fetch() {
        val result = userRepository.fetchCustomerCard()
        vm.resultSubject.onNextOptional(result)
    }

    /**
     * The when is exhaustive over the action type, so a new enum value will not compile until it
     * gets its own event here.
     */
    private fun trackingEventFor(type: CustomerCardUpdateActionType): TrackingEvent =
        when (type) {
            CustomerCardUpdateActionType.CLOSE -> TrackingEvent.customerCardClose()
            CustomerCardUpdateActionType.NOTHING_TO_UPDATE -> TrackingEvent.customerCardNothingToUpdate()
            CustomerCardUpdateActionType.UPDATE -> TrackingEvent.openOlsCustomerCardUpdate()
        }

    /**
     * Callers do not wait for this work. The event is tracked on the main dispatcher, then the
     * status update runs on Dispatchers.IO.
     */
    private fun loggingAction(customerCardUpdateActionType: CustomerCardUpdateActionType) =
        launchCoroutine {
            val event = trackingEventFor(customerCardUpdateActionType)
            trackingUtil.trackEventWhenReady(event)

            withContext(Dispatchers.IO) {
                userRepository.updateCustomerCardStatus(customerCardUpdateActionType)
            }
        }

    fun onLoad(lifecycle: Lifecycle, receivers: List<MessageReceiver>) {
        // The empty dependency list means the load and each subscription below are set up once for
        // the lifecycle. The first effect returns an empty CompositeDisposable because it holds no
        // subscription of its own.
        useEffect(lifecycle, {
            apiHandler.withLoading {
                fetch()
            }

            CompositeDisposable()
        }, listOf())
        receivers.forEach { receiver ->
            useEffect(lifecycle, {
                receiver.messageSubject.subscribe {
                    // Messages with a null value are dropped; the rest are put on
                    // homeMessageHolder.
                    it.value?.let(homeMessageHolder::put)
                }
            }, listOf())
        }
    }

    fun confirmNothingToUpdate(context: Context) {
        // On validation errors, the alert shows the M0936 text, a newline, then the view model's
        // error text. It returns without logging or posting.
        if (vm.hasErrors(context)) {
            val baseDescription = StringResources.formatMessage(context, R.string.M0936)
            val updateProfileCustomerCardErrorDescription = baseDescription.plus("\n").plus(vm.buildErrorMessage(context))
            router?.showAlert(
                message = updateProfileCustomerCardErrorDescription
            )
            return
        }

        loggingAction(CustomerCardUpdateActionType.NOTHING_TO_UPDATE)

        apiHandler.withPost {
            // The confirmation alert is shown only after updateCustomerCard returns inside
            // withPost. It carries confirmNothingToUpdateCompleteDialogId so the dialog can be
            // told apart.
            userRepository.updateCustomerCard(vm.buildUpdateParam())
            router?.showAlert(
                dialogId = confirmNothingToUpdateCompleteDialogId,
                message = context.getString(R.string.customer_card_label_snackbar_confirmed)
            )
        }
    }

    fun showOlsUpdateCustomerCard() {
        loggingAction(CustomerCardUpdateActionType.UPDATE)

        // Marking the modal complete and dismissing happen inside the block handed to
        // openUrlWithSsoV2, not right after the call.
        openUrlWithSsoV2(SsoDestinationPageType.OLS_UPDATE_CUSTOMER_CARD) {
            homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
            router?.dismiss()
        }
    }

    fun close() {
        loggingAction(CustomerCardUpdateActionType.CLOSE)
        homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
        router?.dismiss()
    }

    /**
     * Same as close, but no tracking event or status update is recorded.
     */
    fun dismiss() {
        homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
        router?.dismiss()
    }
}
