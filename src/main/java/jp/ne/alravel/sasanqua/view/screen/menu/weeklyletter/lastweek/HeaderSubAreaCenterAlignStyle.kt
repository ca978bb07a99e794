/*
 * Centers the sub-area's children on the cross axis with Yoga alignItems; the context is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderSubAreaCenterAlignStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, _: Context ->
    styleBuilder.setAlignItems(YogaAlign.CENTER)
}
