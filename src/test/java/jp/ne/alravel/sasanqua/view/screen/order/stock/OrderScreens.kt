package jp.ne.alravel.sasanqua.view.screen.order.stock

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.ui.views.NumberPickerView

/** The order screens as their user works them: the trade menu, the number pads, the trade PIN and the alerts. */
object OrderScreens {

    /** Signs in as sample01, closes the post-login modals and opens the trade tab's menu. */
    fun tradeMenu(activity: MainActivity): View {
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_trade))
        return MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
    }

    /** Taps the picker of [picker] below [root] and enters [digits] on the number pad that opens, then OK. */
    fun enter(activity: MainActivity, root: View, picker: NumberInputPresenter, digits: String) {
        val view = AppSignIn.views(root).filterIsInstance<NumberPickerView>().first { it.ui.vm === picker }
        Thread.sleep(600)
        view.ui.text.performClick()
        val pad = MarketScreens.await<NumberPadDialogFragment>(activity)
        val keys = AppSignIn.views(pad.requireView()).filterIsInstance<Button>()
        for (key in listOf("C") + digits.map { it.toString() } + "OK") {
            Thread.sleep(600)
            keys.first { it.text.toString() == key }.performClick()
            AppLauncher.idleUntil(200) { false }
        }
        AppLauncher.idleUntil(2_000) { AppSignIn.shown<NumberPadDialogFragment>(activity) == null }
    }

    /** Types [pin] into the trade PIN field below [root]. */
    fun typePin(root: View, pin: String) {
        val field = AppSignIn.views(root).filterIsInstance<EditText>().first { it.isFocusable }
        field.requestFocus()
        field.setText(pin)
        AppLauncher.idleUntil(300) { false }
    }

    /** Taps the button labelled [label] below [root], after the pause the tap guard wants. */
    fun press(root: View, label: String) {
        Thread.sleep(600)
        MarketScreens.tap(root, label)
    }

    /** Waits for an alert, returns its title and message and closes it with its positive button. */
    fun closeAlert(activity: MainActivity): String {
        var alert: AlertDialog? = null
        check(AppLauncher.idleUntil {
            alert = AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
                .firstNotNullOfOrNull { it.dialog as? AlertDialog }?.takeIf { it.isShowing }
            alert != null
        }) { "no alert was shown; shown: " + AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName } }
        val text = alert!!.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
        Thread.sleep(600)
        alert!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil(2_000) { !alert!!.isShowing }
        return text
    }
}
