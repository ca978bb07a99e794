/*
 * Centers children on both flex axes with Yoga alignment and justification, and adds 16 dp of
 * margin above and 4 dp below.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

object HomeMoreDepositLayoutStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      // alignItems centers children on the cross axis, while justifyContent centers them on the
      // main axis.
      alignItems = YogaAlign.CENTER
      justifyContent = YogaJustify.CENTER
      marginTop = it.toPx(16)
      marginBottom = it.toPx(4)
    }
  }
}
