/*
 * Listens on the global message queue for report messages and either hands them to messageSubject
 * or fetches a report preview and opens it as a modal. setReceiver subscribes at a given priority
 * and first stores the skip flag through setEnabled, and that flag decides between forwarding and
 * showing. showMessage displays a given report message directly through a supplied router.
 * Fetching runs inside apiHandler.withLoading, where one specific business error code becomes an
 * alert.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.ReportMessage
import jp.ne.alravel.sasanqua.messaging.subscribe
import app.galrotix.GalroTixPreviewUseCase as GetReportPreviewUseCase
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

/**
 * レポートのメッセージを受信してレポートプレビューを表示する
 */
class ShowReportPreviewMessageReceiver(
	override val kodein: Kodein,
	private val apiHandler: ApiLoadingSupport,
	private val router: Navigator?
) : KodeinAware, MessageReceiver {

	private val context: Context by instance()

	private val globalMessageQueue: GlobalMessageQueue by instance()
	private val getReportPreviewUseCase: GetReportPreviewUseCase by instance()
	private val trackingUtil: TrackingUtil by instance()

	/** スキップ */
	private var skip = false

	/**
	 * While skipping, received report messages are pushed here instead of being shown, and as a
	 * BehaviorSubject it replays the latest one to new subscribers.
	 */
	override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()

	override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
		setEnabled(isSkip)
		// Local to this subscription: once any report message has been handled, later pre-login
		// messages are consumed without being shown again.
		var isConsumedOnce = false

		return globalMessageQueue.subscribe(priority) { message, isSkipped ->
			when (message) {
				is ReportMessage -> {
					// Without a router, report messages are still consumed but nothing is shown or
					// forwarded.
					router ?: return@subscribe true
					// ログイン前に届いたメッセージは一度だけ処理し、ログイン後のメッセージはスキップ中なら処理しない
					// いずれの場合もメッセージは消費する
					if (!isConsumedOnce || !message.sentBeforeLogin) {
						// Example: a pre-login message arriving with isSkipped true is still
						// handled and sets isConsumedOnce, while a second pre-login message is
						// then dropped; a post-login message is handled only when isSkipped is
						// false.
						if (message.sentBeforeLogin || !isSkipped) {
							if (isSkip()) {
								messageSubject.onNextOptional(message)
							} else {
								showReportPreview(router, activity, message.reportId)
							}
							isConsumedOnce = true
						}
					}
					return@subscribe true
				}
				else -> {
					// nop
				}
			}
			// Messages other than ReportMessage return false, so this receiver does not consume
			// them.
			false
		}
	}

	override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) = when (message) {
		is ReportMessage -> showReportPreview(router, activity, message.reportId)
		else -> { /* nop */ }
	}

	private fun showReportPreview(router: Navigator, activity: FragmentActivity?, id: String) {
		// A landscape screen is switched to portrait before the modal is opened.
		if (OrientationHelper.instance.isLandscape(activity)) {
			OrientationHelper.instance.lockPortrait(activity)
		}

		apiHandler.withLoading(
			key = "ShowReportPreviewMessageReceiver:loadingReportPreviewKey",
			userErrorHandler = createBusinessErrorHandler(R.string.M2112)
		) {
			// Tracking and the modal only happen after the preview fetch returns without throwing.
			val preview = getReportPreviewUseCase.execute(id)
			trackingUtil.trackEventWhenReady(TrackingEvent.openReportByCustomUrlScheme(id))

			router.showModal(
				"modal/analyst_report_pre_view",
				mapOf(
					"reportPreview" to preview,
					"isModal" to true
				)
			)
		}
	}

	/**
	 * The handler returns true only for that one business error code, after showing the alert, and
	 * it still returns true when router is null even though no alert appears. Every other
	 * exception returns false, leaving it to apiHandler.
	 */
	private fun createBusinessErrorHandler(@StringRes message: Int): (Exception) -> Boolean {
		return { e ->
			if (e is SasanquaException.BusinessException && e.errorCode == "E-BFF-0101-001") {
				router?.showAlert(
					message = StringResources.instance.formatMessage(context, message)
				)
				true
			} else {
				false
			}
		}
	}

	/**
	 * 処理スキップを設定
	 * @param enabled false：メッセージを処理する / true：メッセージを処理せず受け取るだけ
	 */
	override fun setEnabled(enabled: Boolean) {
		// A true value means messages are only forwarded to messageSubject, not shown.
		skip = enabled
	}

	/**
	 * 処理スキップを取得
	 * @return false：メッセージを処理する / true：メッセージを処理せず受け取るだけ
	 */
	fun isSkip() = skip
}
