/*
 * Style callback that sets the segment's font size from the lg_font_size_7 dimension resource,
 * which Anko's dimen resolves to a whole pixel size for the current device.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.dimen as dimenToPx
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

// 注文価格タイプ選択セグメントのスタイル
internal object OrderPriceTypeSegmentStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    style.setFontSize(
      context.dimenToPx(R.dimen.lg_font_size_7)
    )
  }
}
