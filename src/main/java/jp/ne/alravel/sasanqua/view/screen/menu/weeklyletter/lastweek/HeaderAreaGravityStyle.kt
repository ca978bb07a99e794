/*
 * Centers the view's content horizontally through Android gravity; the context argument is not
 * read.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderAreaGravityStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, _: Context ->
    styleBuilder.setGravity(Gravity.CENTER_HORIZONTAL)
}
