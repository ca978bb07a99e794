/*
 * Lays out the BuyingPowerRow list, handing each row in order to layoutForeignStockPower on the
 * holder. An empty list instead adds one blank 64 dp view, so the section keeps a height when
 * there is nothing to show.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.components.BuyingPowerRow
import jp.ne.alravel.sasanqua.view.components.layoutForeignStockPower
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle

internal object ForeignStockPowerRowsLayout : (ViewManager, List<BuyingPowerRow>, CompositeDisposable) -> Unit {
  override fun invoke(
    holder: ViewManager,
    rows: List<BuyingPowerRow>,
    disposables: CompositeDisposable
  ) {
    if (rows.isEmpty()) {
      val placeholder: View = LgView(ViewBuilder.getContext(holder))
      ViewStyler.of(placeholder).setEnabled(true)
      placeholder.applyStyle(null)
      // 64 is in dp and is converted to pixels through the placeholder's context, so the height
      // follows screen density.
      placeholder.setHeight2(DimensionUtils.dp(placeholder.context, 64))
      ViewBuilder.addView(holder, placeholder)
    }
    rows.forEachIndexed { index, item ->
      val isFirstRow = index == 0
      // The flag is false for the first row and true for every later one; e.g. indices 0, 1, 2
      // give false, true, true.
      holder.layoutForeignStockPower(item, isFirstRow.not())
    }
  }
}
