/*
 * A Serializable option, read from page arguments, that supplies a tab's BadgeCountHolder,
 * attaches it to a fragment and builds a loader from it.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import androidx.fragment.app.Fragment
import java.io.Serializable
import org.kodein.di.Kodein

interface BorderlessBadgeTabPagerSharedStateOption : Serializable {
    fun loader(
        tabPagerSharedState: BadgeCountHolder,
        kodein: Kodein
    ): AwaitableTabAction

    fun sharedState(): BadgeCountHolder
    fun setTabPagerSharedState(fragment: Fragment, tabPagerSharedState: BadgeCountHolder)
}
