/*
 * Turns article messages from the global message queue into an article detail modal. setReceiver
 * subscribes with filters on message type, login timing and background origin, then shows the
 * article or, while skip is set, pushes the message into messageSubject. showMessage skips those
 * filters and shows a given message directly.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.messaging.ArticleMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import app.articledetail.ArticleDetailUseCase as GetArticlesDetailByIdUseCase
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
import io.reactivex.subjects.BehaviorSubject

class ShowArticleDetailMessageReceiver(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware, MessageReceiver {

    /**
     * Each dependency is resolved from the Kodein instance passed in, on first use through the by
     * instance() delegate.
     */
    private val context: Context by instance()
    private val globalMessageQueue: GlobalMessageQueue by instance()
    private val getArticleDetailUseCase: GetArticlesDetailByIdUseCase by instance()
    private val trackingUtil: TrackingUtil by instance()
    /**
     * Holds the latest message forwarded while skip is set; as a BehaviorSubject it replays that
     * value to new subscribers.
     */
    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()
    var skip = false
        private set

    /**
     * The load, the tracking and the modal run in that order inside withLoading, so if execute
     * throws there is no tracking and no modal, and the exception goes to the business error
     * handler.
     */
    private fun showArticleDetail(router: Navigator, activity: FragmentActivity?, id: String) {
        if (OrientationHelper.isLandscape(activity)) {
            OrientationHelper.lockPortrait(activity)
        }
        apiHandler.withLoading (
            key = "ShowArticleDetailMessageReceiver:loadingArticleDetailKey",
            userErrorHandler = createBusinessErrorHandler(R.string.M2110)
        ) {
            val articleDetail = getArticleDetailUseCase.execute(id)
            trackingUtil.trackEventWhenReady(TrackingEvent.openArticleByCustomUrlScheme(id))
            router.showModal("modal/fintosArticlesDetail", mapOf(
                "articlesDetail" to articleDetail,
                "isModal" to true))
        }
    }

    override fun setReceiver(
        activity: FragmentActivity?,
        priority: Int,
        skip: Boolean
    ): Disposable {
        setEnabled(skip)
        // This flag is local to one subscription: after any message has been shown or forwarded,
        // later pre-login messages are dropped, so a second pre-login message returns true without
        // showing anything.
        var isConsumedOnce = false
        // The callback returns false only for non-article messages; every other path returns true,
        // even when nothing is shown.
        return globalMessageQueue.subscribe(priority = priority) { message, isFromBG ->
            if (message !is ArticleMessage) return@subscribe false
            // With no router, an article message still returns true but nothing is shown.
            val r = router ?: return@subscribe true
            if (isConsumedOnce && message.sentBeforeLogin) return@subscribe true
            else if (!message.sentBeforeLogin && isFromBG) return@subscribe true
            else if (this.skip) {
                messageSubject.onNextOptional(message)
            } else showArticleDetail(r, activity, message.articleId)
            isConsumedOnce = true
            return@subscribe true
        }
    }

    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        if (message !is ArticleMessage) return
        showArticleDetail(router, activity, message.articleId)
    }

    /**
     * Only a BusinessException with this exact error code counts as handled: it shows the
     * formatted string as an alert and returns true; any other exception yields false.
     */
    private fun createBusinessErrorHandler(stringRes: Int): (e: Exception) -> Boolean =
        { e ->
            if (e is SasanquaException.BusinessException && e.errorCode == "E-BFF-0101-001") {
                router?.showAlert(message = StringResources.formatMessage(context, stringRes))
                true
            } else false
        }

    /**
     * The enabled argument is stored as skip, and the queue callback reads it on each message, so
     * true makes later messages go to messageSubject instead of being shown.
     */
    override fun setEnabled(enabled: Boolean) {
        skip = enabled
    }

    companion object {

    }
}
