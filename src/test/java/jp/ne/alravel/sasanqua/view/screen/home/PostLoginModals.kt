package jp.ne.alravel.sasanqua.view.screen.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The modals the home screen shows in turn after a login (the login method, the customer card, the
 * margin-account guide, the pop-up announcements), closed as the user closes them: cancel, "nothing
 * to update", the toolbar's close button, the announcement's close button.
 */
object PostLoginModals {

    fun state(activity: MainActivity): HomeInitializeNoticeState? =
        activity.kodein.direct.instance<HomeInitializeNoticeStateHolder>().noticeStateSubject.value

    /** The modal of the sequence shown now, if any. */
    fun shown(activity: MainActivity): Fragment? =
        AppLauncher.shownFragments(activity.supportFragmentManager).firstOrNull {
            it.isResumed && it.javaClass.simpleName in setOf(
                "AuthSettingFragment", "CustomerCardFragment", "MarginOpenAfterFragment", "AnnouncementModalFragment"
            )
        }

    /** Closes each modal as it is shown until the sequence has completed. */
    fun closeAll(activity: MainActivity, timeoutMillis: Long = 60_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (state(activity) != HomeInitializeNoticeState.COMPLETED && System.currentTimeMillis() < end) {
            val modal = shown(activity)
            if (modal == null) {
                AppLauncher.idleUntil(200) { false }
                continue
            }
            close(activity, modal)
            settle()
        }
        check(state(activity) == HomeInitializeNoticeState.COMPLETED) { "the post-login modals did not complete: ${state(activity)}" }
    }

    /** Closes [modal] the way its user does. */
    fun close(activity: MainActivity, modal: Fragment) {
        val root = modal.requireView()
        when (modal.javaClass.simpleName) {
            "AuthSettingFragment" -> tapText(root, activity.getString(R.string.home_auth_setting_cancel_button))
            "CustomerCardFragment" -> {
                // The card is confirmed once its data is shown (the annual income line is filled in).
                val (head, middle) = activity.getString(R.string.customer_card_investment_policy_label_annual_income_and_financial_asset).split("%1\$s", "%2\$s")
                check(AppLauncher.idleUntil { AppSignIn.views(root).any { it is TextView && it.text.startsWith(head) && middle in it.text } }) { "the customer card shows no data" }
                // As a user does, scroll the card to its bottom: only then is "Nothing to update" enabled.
                val scroll = AppSignIn.views(root).filterIsInstance<ScrollView>().first()
                scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
                val nothingToUpdate = activity.getString(R.string.customer_card_button_nothing_to_update)
                check(AppLauncher.idleUntil { AppSignIn.views(root).any { it is TextView && it.text.toString() == nothingToUpdate && it.isEnabled } }) {
                    "\"$nothingToUpdate\" is not enabled at the card's bottom:\n" + AppLauncher.dumpViews(root)
                }
                tapText(root, nothingToUpdate)
                // Once the server has taken it, an alert says so; its OK closes the card.
                tapAlertOk(activity)
                AppLauncher.idleUntil { !modal.isResumed }
            }
            "MarginOpenAfterFragment" -> toolbarOf(root)?.let { toolbar ->
                AppSignIn.views(toolbar).firstOrNull { it is ImageButton && it.hasOnClickListeners() }?.performClick()
            }
            "AnnouncementModalFragment" -> {
                // The close mark in the card's corner.
                var view: View? = AppSignIn.views(root).filterIsInstance<ImageView>().firstOrNull()
                while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
                view?.performClick()
            }
        }
        AppLauncher.idleUntil(500) { false }
    }

    /** Presses the device's Back. */
    fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        AppLauncher.idleUntil(500) { false }
    }

    /** The toolbar of the screen holding [root]: the nearest one found going up from it. */
    private fun toolbarOf(root: View): Toolbar? {
        var parent = root.parent as? ViewGroup
        while (parent != null) {
            AppSignIn.views(parent).filterIsInstance<Toolbar>().firstOrNull()?.let { return it }
            parent = parent.parent as? ViewGroup
        }
        return null
    }

    private fun tapAlertOk(activity: MainActivity) {
        var alert: AlertDialog? = null
        check(AppLauncher.idleUntil {
            alert = AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog as? AlertDialog }
            alert != null
        }) { "no alert was shown" }
        alert!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun tapText(root: View, text: String) {
        check(AppLauncher.idleUntil { AppSignIn.views(root).any { it is TextView && it.text.toString() == text } }) {
            "\"$text\" is not shown:\n" + AppLauncher.dumpViews(root)
        }
        var view: View? = AppSignIn.views(root).first { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view?.performClick()
    }

    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
