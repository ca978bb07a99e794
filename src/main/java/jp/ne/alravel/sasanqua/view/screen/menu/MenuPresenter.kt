/*
 * Presenter for the menu screen, built on AnimationModalPresenter with Direction.LEFT, that also
 * opens SSO links through SsoLinkOpener. On load it fills the view model's header, subtitle, badge
 * and footer text from stored application properties. Badge setters push unread flags into the
 * view model. The weekly-letter flow fetches a display date under a loading indicator and then
 * opens a modal. Logout clears saved credentials when biometric auth is off, then marks the
 * session as logged out.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.models.MenuBadgeParam
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.NoticeForAppCacheHolder
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.usecase.countunread.CountUnreadUseCase
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.weeklyLetterEvent
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

/** メニュー画面のPresenter */
internal class MenuPresenter(
    private val context: Context?,
    private val vm: DepositsMenuViewModel,
    owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    override val kodein: Kodein
) : AnimationModalPresenter(
    vm,
    owner,
    apiHandler,
    router,
    Direction.LEFT,
    kodein
), SsoLinkOpener {
    /**
     * Each dependency is taken from kodein through a lazy `instance` delegate, so it is resolved
     * on first use and not at construction.
     */
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val loginRepository by instance<LoginRepository>()
    private val weeklyLetterRepository by instance<WeeklyLetterRepository>()
    private val loginSessionHolder by instance<LoginSessionHolder>()
    override val ssoRepository by instance<AuthenticationRepository>()
    /**
     * Overrides required by SsoLinkOpener; they forward the constructor's apiHandler and
     * urlOpenable, so SSO opening uses the same loading support and URL opener as this presenter.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    private val noticeForAppCacheHolder by instance<NoticeForAppCacheHolder>()
    private val noticeCountUnreadUseCase by instance<CountUnreadUseCase>()
    private val trackingUtil by instance<TrackingUtil>()

    override fun onLoad() {
        // Base loading runs first, then the header is bound.
        super.onLoad()
        bindHeaderInfo()
    }

    /** ヘッダーをバインドする */
    private fun bindHeaderInfo() {
        // Each missing stored value becomes an empty string, so the view model never receives null
        // text.
        vm.headerText = applicationPropertyRepository.userName.get() ?: ""
        vm.subtitleText =
            applicationPropertyRepository.branchCode.get() ?: ""
        vm.badgeText =
            applicationPropertyRepository.accountId.get() ?: ""
        // The last login date is parsed as "yyyy-MM-dd HH:mm:ss" and re-formatted with the app's
        // date pattern; if formatting returns null, the footer is left empty.
        val date = applicationPropertyRepository.lastLoginDate.get()
        val loginDate =
            DateFormatter.parse(date, "yyyy-MM-dd HH:mm:ss")
        vm.footerText =
            DateFormatter.format(loginDate, context?.getString(R.string.date_pattern_yyyymdhmm) ?: "")
                ?: ""
    }

    /** ヘッジラインを開く */
    fun openHedge() {
        // Opens a fixed external URL directly, without the SSO path that openOlsTop uses.
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    /**
     * OLSトップをオープン
     */
    fun openOlsTop() {
        openUrlWithSsoV2(SsoDestinationPageType.OLS_TOP)
    }

    /** サービス一部利用約款を開く */
    fun openServicePolicy() {
        urlOpenable.openExternalUrl(ExternalUrl.SERVICE_POLICY)
    }

    /**
     *  未読お知らせ数設定
     *
     *  [param] ヘッダに設定するバッヂ　
     */
    fun setUnreadNoticeBadge(param: MenuBadgeParam?) {
        // A null param or a null context makes the call do nothing.
        param ?: return
        val ctx = context ?: return
        // The unread-notice flag is applied through updateWeeklyLetterBadge, which also takes the
        // context.
        vm.updateWeeklyLetterBadge(
            ctx,
            param.showUnReadNoticeBadge
        )
    }

    /**
     *  今週のレター未読件数設定
     *
     *  [param] ヘッダに設定するバッヂ
     */
    fun setWeeklyLetterBadge(param: MenuBadgeParam?) {
        param ?: return
        val ctx = context ?: return
        // Visibility and label are emitted separately; the label is always the same string
        // resource.
        vm.secondaryStateValue.badgeVisibility.onNext(param.showWeeklyLetterBadge)
        vm.secondaryStateValue.badgeLabel
            .onNext(ctx.getString(R.string.menu_weekly_letter_badge))
    }

    /**
     * 今週のレター画面表示
     */
    fun showWeeklyLetter() {
        // The suspend loader runs inside withLoading under a fixed key.
        apiHandler.withLoading(
            key = LOADING_DISPLAY_DATE_KEY
        ) { loadDisplayDate() }
    }

    /**
     * 今週のレター表示日取得＆モーダル画面表示
     */
    private suspend fun loadDisplayDate() {
        // If this fetch throws, neither the tracking event nor the modal below is reached.
        val displayDate: WeeklyLetterDateResult = weeklyLetterRepository.fetchWeeklyLetterDate()
        // Tracking is sent only after a successful fetch. The modal then gets vm.headerText as the
        // user name, which is the value bindHeaderInfo set during onLoad.
        trackingUtil.trackEventWhenReady(TrackingEvent.weeklyLetterEvent())
        // 表示日の格納
        showDesignatedModal(
            WEEKLY_LETTER_TOP_MODAL,
            mapOf(
                USER_NAME to vm.headerText,
                DISPLAY_DATE to displayDate
            )
        )
    }

    fun logout() {
        // When biometric auth is off, the current ID token, or an empty string, is posted with
        // user errors treated as handled. Auto auth is then turned off and the refresh token is
        // cleared.
        if (!applicationPropertyRepository.isBiometricAuthEnabled) {
            apiHandler.withPost(
                userErrorHandler = { true }
            ) { loginRepository.saveIdToken(loginSessionHolder.idToken.orEmpty()) }
            applicationPropertyRepository.run {
                isAutoAuthEnabled = false
                refreshToken = null
            }
        }
        // These two steps run on every logout, whether or not biometric auth is enabled.
        applicationPropertyRepository.skipBioAuth = true
        loginSessionHolder.markLoggedOut()
    }

    /**
     * These are the key names for the modal's parameter map, the modal route, and the loading key
     * for the weekly-letter fetch.
     */
    companion object {
        private const val USER_NAME = "userName"
        private const val DISPLAY_DATE = "displayDate"
        private const val WEEKLY_LETTER_TOP_MODAL = "modal/weekly_letter/top"
        private const val LOADING_DISPLAY_DATE_KEY = "MenuPresenter:loadingDisplayDateKey"
    }
}
