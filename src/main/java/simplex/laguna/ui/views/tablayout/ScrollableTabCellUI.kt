/*
 * Builds one cell of a scrollable tab strip: a ripple frame holding a centered title label and an
 * indicator view, with clicks forwarded to a callback. createView must run before update, because
 * update writes to the lateinit views it creates. Each update binds the cell to a tab by setting
 * its width and title, storing the indexes and callback, and watching the pager's current page to
 * switch styles.
 */
package simplex.laguna.ui.views.tablayout

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.newComposite
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler

internal class ScrollableTabCellUI : UiComponent<BaseRelativeView> {

  lateinit var titleLabel: TextView
  lateinit var container: ViewGroup
  lateinit var indicator: ViewGroup


  /**
   * Read at click time, so the click listener always uses the callback from the latest update;
   * null until then.
   */
  var onClickCell: ((position: Int, tabIndex: Int) -> Unit)? = null
    private set
  /**
   * Starts at -1 until update stores the real value.
   */
  var position: Int = -1
  var tabIndex: Int = -1
    private set

  private val disposables = SerialDisposable()

  /**
   * Adding the serial holder to the lifecycle bag means disposing the bag also disposes every
   * update's subscription.
   */
  private val lifecycleDisposable = DisposeBagProvider.newDisposeBag(this).also { disposables.addTo(it) }

  override fun createView(ui: UiContext<BaseRelativeView>): View {

    container = MaskedRippleFrameLayout(ViewBuilder.contextOf(ui)).also {
      ViewStyler.of(it).setStyleEnabled(true)
      it.applyStyle(null)

      it.setFlexGrow()
    }

    titleLabel = AppCompatTextView(ViewBuilder.contextOf(container)).also {
      ViewStyler.of(it).setStyleEnabled(true)

      val textStyle = combineStyleRules(
          LabelStyle.fontNormal,
          LabelStyle.size5,
          LabelStyle.defaultText,
          combineStyleRules(
              LabelStyle.size7,
              null)
      )

      it.applyStyle(textStyle)

      it.isHorizontalScrollBarEnabled = false
      it.isVerticalScrollBarEnabled = false
      it.gravity = Gravity.CENTER

      it.setFlexGrow()

      ViewBuilder.addChild(container, it)
    }


    indicator = LgView(ViewBuilder.contextOf(container)).also {
      ViewStyler.of(it).setStyleEnabled(true)
      it.applyStyle(null)

      it.mergeStyle {

        // The indicator starts with zero height; update later merges in the height from the pager
        // options.
        height = 0
      }

      ViewBuilder.addChild(container, it)
    }

    // The lambda reads the fields when clicked, not when created, so later updates change what it
    // reports.
    container.setDefaultExclusiveOnClick {
      onClickCell?.invoke(position, tabIndex)
    }

    return container.also { ViewBuilder.addChild(ui, it) }
  }


  fun update(
      tabItem: TabItem,
      width: Float,
      position: Int,
      tabIndex: Int,
      onClickCell: ((position: Int, tabIndex: Int) -> Unit),
      tabPagerState: TabPagerState) {

    titleLabel.text = tabItem.title

    // requestLayout makes the new width take effect even when the cell is reused for another tab.
    container.setWidth(width)
    container.requestLayout()

    this.position = position

    this.tabIndex = tabIndex

    this.onClickCell = onClickCell

    // Both styles are built once per update; the color options are functions of the style context
    // passed as it.
    val normalStyle = styleOf {
      color = tabPagerState.options.normalColor.invoke(it)
      typeFace = tabPagerState.options.normalTypeFace
    }

    val selectedStyle = styleOf {
      color = tabPagerState.options.selectedColor.invoke(it)
      typeFace = tabPagerState.options.selectedTypeFace
    }


    // Each update takes a new composite from the serial holder, which sits in the lifecycle bag,
    // so this binding's subscription is tied to both.
    val updateDisposables = disposables.newComposite()

    tabPagerState.currentPage
        .subscribeWithWeakRef(this) { page ->
          val target = this
          // With tabIndex 2, page 2 shows the indicator and applies selectedStyle, while page 3
          // hides it and applies normalStyle.
          val isSelected = page == tabIndex
          target.indicator.visibility = if (isSelected) {
            View.VISIBLE
          } else {
            View.GONE
          }

          target.titleLabel.applyStyle(if (isSelected) {
            selectedStyle
          } else {
            normalStyle
          })
        }
        .addTo(updateDisposables)

    // Merging the indicator style adds height and background to the earlier style rather than
    // replacing it.
    indicator.mergeStyle {
      height = tabPagerState.options.height(it)
      backgroundColor = tabPagerState.options.backgroundColor(it)
    }

  }
}
