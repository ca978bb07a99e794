/*
 * Centers the container's children along its cross axis through Yoga alignItems; the context goes
 * unused.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderAreaCenterAlignStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, _: Context ->
    styleBuilder.setAlignItems(YogaAlign.CENTER)
}
