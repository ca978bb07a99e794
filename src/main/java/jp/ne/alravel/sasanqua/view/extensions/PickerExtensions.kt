package jp.ne.alravel.sasanqua.view.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.jetbrains.anko.AnkoContext
import simplex.laguna.ui.views.select.PickerButtonPresenter

/** The activity of the fragment that owns [this] UI context; null for any other owner. */
fun AnkoContext<*>.getFragmentActivity(): FragmentActivity? = (owner as? Fragment)?.activity

@JvmName("getFragmentActivityOf")
fun getFragmentActivity(ui: AnkoContext<*>): FragmentActivity? = ui.getFragmentActivity()

/** Static call form of getBooleanFlag. */
fun getBooleanFlag(ui: AnkoContext<*>, key: String?) = ui.getBooleanFlag(key)

/**
 * Lets a tap on this picker button open its picker over the fragment that owns [ui]; [requestCode]
 * tells the pickers of one screen apart.
 */
fun <T> PickerButtonPresenter<T>.registerShowPicker(ui: AnkoContext<*>, requestCode: Int) {
    (ui.owner as? Fragment)?.let { openPicker(it, requestCode) }
}
