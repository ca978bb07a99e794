/*
 * Backs the deposits menu screen by choosing the deposits button label, reporting whether the menu
 * is enabled and holding two SearchStateHolder objects the screen can observe. The label and the
 * enabled flag are read from account properties through the injected applicationPropertyRepository
 * and the ApplicationPropertyProvider checks. updateWeeklyLetterBadge pushes an active flag and
 * the unread text into the badge holder's streams.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.SearchStateHolder
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject

class DepositsMenuViewModel(
    override val kodein: Kodein
) : ScreenViewModel(), ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private var weeklyLetterDateSubject =
        createOptionalSubject<WeeklyLetterDateResult>()

    private val secondaryState = SearchStateHolder()

    private val badgeState = SearchStateHolder()

    var headerText: String = ""
    var subtitleText: String = ""
    var badgeText: String = ""
    var footerText: String = ""

    /**
     * The longer deposits, withdrawals and transfer label appears only when isMarginOpen currently
     * holds true and the account is not OTC margin; if either is false, the plain deposits and
     * withdrawals label is used.
     */
    fun depositsButtonLabel(context: Context): String =
        if (applicationPropertyRepository.isMarginOpen.get() && isWeeklyLetterAvailable) {
            context.getString(R.string.menu_button_depositsAndWithdrawalsAndTransfer)
        } else {
            context.getString(R.string.menu_button_depositsAndWithdrawals)
        }

    /**
     * Returns the same holder that updateWeeklyLetterBadge writes to, so anything observing it
     * sees those badge updates.
     */
    val badgeStateValue: SearchStateHolder
        get() = badgeState

    val secondaryStateValue: SearchStateHolder
        get() = secondaryState

    /** Deposits and withdrawals are offered to the account types that trade through the app. */
    val isMenuEnabled: Boolean
        get() = canTradeWithAccount()

    /** Margin transfers are offered on exchange margin accounts, not on OTC margin ones. */
    private val isWeeklyLetterAvailable: Boolean
        get() = isNotOtcMargin()

    fun updateWeeklyLetterBadge(context: Context, hasBadge: Boolean) {
        badgeState.active.onNext(hasBadge)
        badgeState.text.onNext(context.getString(R.string.menu_weekly_letter_badge_unread))
    }
}
