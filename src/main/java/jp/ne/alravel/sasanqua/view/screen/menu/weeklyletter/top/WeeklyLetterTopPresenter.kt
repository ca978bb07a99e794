/*
 * Presenter for the weekly letter top screen. It stores incoming user name and date data on the
 * view model, resets the stored animation flags, and records the issue date as checked. It can
 * also navigate to the last-week modal with the same data.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

class WeeklyLetterTopPresenter(
    private val viewModel: WeeklyLetterTopViewModel,
    val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {
    private val apRepository by instance<ApplicationPropertyRepository>()

    private fun applyIssueDate() {
        viewModel.dateResult?.apply {
            issueDate?.apply {
                apRepository.weeklyLetterCheckedIssueDate.write(this)
            }
        }
    }

    fun bindData(
        userName: String?,
        displayDate: WeeklyLetterDateResult?
    ) {
        viewModel.apply {
            this.userName = userName ?: ""
            this.dateResult = displayDate
        }
        // The flags are replaced with an empty map each time data is bound.
        apRepository.weeklyLetterAnimationFlags = mutableMapOf()
        // Writes only when both the date result and its issue date are non-null.
        applyIssueDate()
    }

    fun openLastWeek() {
        // Does nothing when the fragment had no router.
        router?.navigate(
            path = "modal/weekly_letter/last_week",
            param = mapOf(
                "userName" to viewModel.userName,
                "displayDate" to viewModel.dateResult
            )
        )
    }
}
