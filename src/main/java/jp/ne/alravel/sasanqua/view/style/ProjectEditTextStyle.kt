/*
 * Defines a rounded password editor style: the 26dp corner radius is converted to pixels for the
 * given context, and the background and text colors come from theme attributes.
 */
package jp.ne.alravel.sasanqua.view.style

import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import org.jetbrains.anko.dip as dpToPx

object ProjectEditTextStyle {
    val passwordEditorStyle = styleOf { context ->
        val editStyle = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_gray)
            setColorAttr(R.attr.lg_color_text)
        }
        setCornerRadius(dpToPx(context, 26).toFloat())
        // Focused, disabled and enabled states all map to the same editStyle, so the editor looks
        // the same in each of these states.
        setStateStyleList(
            StateStyleList().apply {
                set(intArrayOf(android.R.attr.state_focused), editStyle)
                set(intArrayOf(-android.R.attr.state_enabled), editStyle)
                set(intArrayOf(android.R.attr.state_enabled), editStyle)
            }
        )
    }
}
