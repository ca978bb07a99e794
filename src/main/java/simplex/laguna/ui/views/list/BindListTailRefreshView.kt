/*
 * Supplies the tail cell of a bound list: a flex-growing container that centers a ProgressBar.
 * createContentView builds both views, sizes the bar from `size`, keeps it in progressBar and
 * attaches the container to the given UI context.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import kc.LgView
import kc.yogaNode as layoutNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyStyle
import org.jetbrains.anko.internals.AnkoInternals as UiBuilder
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip as dp

class BindListTailRefreshView constructor (context: Context)
  : BindingListCell<BindingListItemModel>(context)
{
  /**
   * Returns the same container it adds to uiCtx, with the bar as its only child.
   */
  override fun createContentView(uiCtx: UiContext<out View>): View {
    // Centered container holding a square progress bar of `size`
    val container = LgView(UiBuilder.contextOf(uiCtx))
    container.layoutNode().setLayoutEnabled(true)
    container.applyStyle(null)
    container.setFlexGrow()
    container.layoutNode().setAlignItems(YogaAlign.CENTER)
    container.layoutNode().setJustifyContent(YogaJustify.CENTER)
    val bar = ProgressBar(UiBuilder.contextOf(container))
    bar.layoutNode().setLayoutEnabled(true)
    bar.applyStyle(null)
    bar.setFlexGrow()
    // `size` is read here only, so changing it later does not resize a bar already built.
    bar.setWidth2(size)
    bar.setHeight2(size)
    UiBuilder.addChild(container, bar)
    progressBar = bar
    UiBuilder.addChild(uiCtx, container)
    return container
  }

  /**
   * Density-scaled pixels for 40 dp, e.g. 120 on a screen with density 3.0.
   */
  var size = this.context.dp(40)
  private lateinit var progressBar: ProgressBar
}
