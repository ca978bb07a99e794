/*
 * Colors the toolbar: the background comes from one theme attribute, and the icon and title color
 * from the other. The right button area is made transparent so the toolbar background shows
 * through.
 */
package jp.ne.alravel.sasanqua.extensions

import android.graphics.Color
import androidx.annotation.AttrRes
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.mergeStyle

fun DefaultNavigationToolbar.setToolbarColors(@AttrRes iconColorAttr: Int, @AttrRes backgroundColorAttr: Int) {
  setBackgroundColor(context.getColorFromTheme(backgroundColorAttr))
  val foregroundColor = context.getColorFromTheme(iconColorAttr)
  iconColor = foregroundColor
  setTitleTextColor(foregroundColor)
  rightButtonArea.mergeStyle {
    setBackgroundColor(Color.TRANSPARENT)
  }
}
