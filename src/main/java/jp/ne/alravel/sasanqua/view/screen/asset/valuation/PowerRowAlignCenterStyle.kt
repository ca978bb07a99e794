/*
 * Power-row style that centers child items along the cross axis through Yoga alignment.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal val PowerRowAlignCenterStyle
    = {b: StyleBuilder, c:Context ->
    b.setAlignItems(YogaAlign.CENTER)
}
