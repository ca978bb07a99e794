package jp.ne.alravel.sasanqua.view.screen.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.announcement.read.MarkAnnouncementReadUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateStatusType
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.usecase.getannouncementlist.GetAnnouncementListUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

/**
 * The modals shown in turn when the home screen opens after a login: the choice of the login
 * method (once, while neither automatic nor biometric login is set), the customer card check (while
 * the server asks for it), the margin-account-opened guide (once after the margin account is open)
 * and the announcements to be shown as pop-ups. Each modal reports its end through
 * [HomeInitializeNoticeStateHolder]; this moves the state on to the next modal that applies and ends
 * with COMPLETED, after which the home screen shows the messages it held back.
 */
class HomeNoticeSequence(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val navigator: () -> Navigator?
) : KodeinAware {

    private val holder: HomeInitializeNoticeStateHolder by instance()
    private val settings: UserSettingsRepository by instance()
    private val userRepository: UserRepository by instance()
    private val getAnnouncementListUseCase: GetAnnouncementListUseCase by instance()
    private val markAnnouncementRead: MarkAnnouncementReadUseCase by instance()

    /** The pop-up announcements still to show in this sequence; null until they are loaded. */
    private var pendingAnnouncements: MutableList<Announcement>? = null

    fun subscribe(disposable: CompositeDisposable) {
        holder.noticeStateSubject.subscribe { onState(it) }.addTo(disposable)
    }

    private fun onState(state: HomeInitializeNoticeState) {
        when (state) {
            HomeInitializeNoticeState.NOT_INITIALIZE -> showAuthSetting()
            HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL -> showCustomerCard()
            HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL -> showMarginOpenAfter()
            HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL -> post(HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL)
            HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL -> showNextAnnouncement()
            else -> Unit
        }
    }

    /** Moves the state on after the current emission has been handled. */
    private fun post(state: HomeInitializeNoticeState) {
        launchOnMain { holder.noticeStateSubject.onNext(state) }
    }

    /**
     * Shows a modal of the sequence. Closed by another path than its own buttons or Back (a link or a
     * push closing every modal), it moves the state on to [next] as those do, unless the state has
     * left [waiting] since it was shown.
     */
    private fun Navigator.showNotice(path: String, param: Any?, style: ModalPresentationStyle, waiting: HomeInitializeNoticeState, next: HomeInitializeNoticeState) {
        var left = false
        val watch = holder.noticeStateSubject.skip(1).filter { it != waiting }.subscribe { left = true }
        showModal(path, param, style, completion = { modal ->
            modal.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) launchOnMain { watch.dispose(); if (!left) holder.noticeStateSubject.onNext(next) }
            })
        })
    }

    private fun showAuthSetting() {
        val router = navigator()
        if (router == null || settings.autoLoginDialogHasDisplayed || settings.isAutoAuthEnabled || settings.isBiometricAuthEnabled) {
            post(HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL)
            return
        }
        settings.autoLoginDialogHasDisplayed = true
        post(HomeInitializeNoticeState.WAIT_AUTH_SETTING_MODAL)
        router.showNotice("modal/authSetting", null, ModalPresentationStyle.OVER_FULL_SCREEN, HomeInitializeNoticeState.WAIT_AUTH_SETTING_MODAL, HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL)
    }

    private fun showCustomerCard() {
        apiHandler.withLoading(
            key = "HomeNoticeSequence:loadingCustomerCardStatusKey",
            userErrorHandler = {
                // A failed check does not hold the other notices back.
                post(HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
                true
            }
        ) {
            val status = userRepository.fetchCustomerCardStatus()
            val router = navigator()
            if (router != null && status.customerCardUpdateStatusType == CustomerCardUpdateStatusType.NEED_UPDATE_CHECK) {
                post(HomeInitializeNoticeState.WAIT_CUSTOMER_CARD_MODAL)
                router.showNotice("modal/customerCard", null, ModalPresentationStyle.FULL_SCREEN, HomeInitializeNoticeState.WAIT_CUSTOMER_CARD_MODAL, HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
            } else {
                post(HomeInitializeNoticeState.COMPLETE_CUSTOMER_CARD_MODAL)
            }
        }
    }

    private fun showMarginOpenAfter() {
        val router = navigator()
        if (router == null || !settings.isMarginOpen.value || settings.marginOpenAfterDisplayed) {
            post(HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL)
            return
        }
        settings.marginOpenAfterDisplayed = true
        post(HomeInitializeNoticeState.WAIT_MARGIN_OPEN_AFTER_MODAL)
        router.showNotice("modal/margin_open_after", null, ModalPresentationStyle.FULL_SCREEN, HomeInitializeNoticeState.WAIT_MARGIN_OPEN_AFTER_MODAL, HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL)
    }

    private fun showNextAnnouncement() {
        val pending = pendingAnnouncements
        if (pending == null) {
            apiHandler.withLoading(
                key = "HomeNoticeSequence:loadingAnnouncementsKey",
                userErrorHandler = {
                    pendingAnnouncements = mutableListOf()
                    post(HomeInitializeNoticeState.COMPLETED)
                    true
                }
            ) {
                pendingAnnouncements = getAnnouncementListUseCase.execute()
                    .filter { it.displayType == AnnouncementDisplayType.MODAL && !it.isRead }
                    .toMutableList()
                showNextAnnouncement()
            }
            return
        }
        val router = navigator()
        val next = pending.removeFirstOrNull()
        if (router == null || next == null) {
            post(HomeInitializeNoticeState.COMPLETED)
            return
        }
        // Shown once: the announcement counts as read from now on.
        markAnnouncementRead.consume(next)
        post(HomeInitializeNoticeState.CONTINUE_ANNOUNCEMENT_MODAL)
        router.showNotice("modal/announcement_modal", mapOf("announcement" to next), ModalPresentationStyle.OVER_FULL_SCREEN, HomeInitializeNoticeState.CONTINUE_ANNOUNCEMENT_MODAL, HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL)
    }
}
