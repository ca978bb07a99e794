package jp.ne.alravel.sasanqua.view.components.tabview

import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgView
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import io.reactivex.disposables.SerialDisposable

import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.text

import io.reactivex.rxkotlin.addTo

import tuple.StyleRegistry

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

import jp.ne.alravel.sasanqua.R

import simplex.laguna.core.rx.newComposite
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.dsl.lgCustomView
import simplex.laguna.ui.dsl.lgLabel
import simplex.laguna.ui.dsl.lgView
import simplex.laguna.ui.extensions.autoAutoSize
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.extensions.fixHeight
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.tablayout.TabPagerEvent

import jp.ne.alravel.sasanqua.view.components.tabview.BadgeTabPagerState
import jp.ne.alravel.sasanqua.view.components.tabview.TabStateListener

class NormalBadgeTabViewUI : AnkoComponent<BaseRelativeView>, TabStateListener {
  lateinit var container: ViewGroup
  lateinit var tabContainer: ViewGroup
  lateinit var indicator: IndicatorView
  override var state: BadgeTabPagerState? = null
    set(value) {
      field = value
      onUpdateState()
    }
  private var pendingIndex: Int? = null
  private var pendingOffset: Float? = null
  val updateDisposable = SerialDisposable()
  val tabDisposable = SerialDisposable()
  private val positionCache: MutableMap<Int, Pair<Int, Int>> = mutableMapOf<Int, Pair<Int, Int>>()

  override fun createView(ui: AnkoContext<BaseRelativeView>): View {
    return ui.lgView {
      container = this
      fillParent()
      tabContainer = lgView {
        mergeStyle {
          flexGrow = 1f
          flexDirection = YogaFlexDirection.ROW
        }
      }
      indicator = lgCustomView(::IndicatorView) {
      }
    }
  }

  private fun scrollIndicator(offset: Float, index: Int) {
    if (positionCache[index] != null) {
      moveIndicator(offset, index)
    } else {
      pendingOffset = offset
      pendingIndex = index
    }
  }

  private fun configureTab() {
    val state = this.state ?: return
    val disposable = tabDisposable.newComposite()
    tabContainer.removeAllViews()
    val titleLabelStyleNormal = styleOf {
      color = state.options.titleColorNormal(it)
      typeface = state.options.titleTypefaceNormal
    }
    val titleLabelStyleSelected = styleOf {
      color = state.options.titleColorSelected(it)
      typeface = state.options.titleTypefaceSelected
    }
    AnkoContext.createDelegate(tabContainer).apply {
      state.tabs.forEachIndexed { index, tab ->
        lgCustomView(::ColumnView) {
          lgView {
            fixHeight(dip(12))
            mergeStyle {
              backgroundColorAddr = R.attr.lg_color_tab_pager_tab_bar_background
            }
          }
          lgView {
            className("justify-center")
            mergeStyle {
              backgroundColorAddr = R.attr.lg_color_badge
              cornerRadius = dip(10).toFloat()
              height = dip(20)
              position = YogaPositionType.ABSOLUTE
              top = dip(0)
              right = dip(0)
              paddingHorizontal = dip(3)
              width = dip(33)
            }
            state.getOrPutBadgeCount(index).map { it > 0 }.subscribe(visibility())
              .addTo(disposable)
            lgLabel {
              className("text-3xs text-align-center")
              mergeStyle {
                colorAddr = R.attr.lg_color_badge_text
              }
              autoAutoSize(true)
              state.getOrPutBadgeCount(index).map {
                if (it > 9) {
                  context.getString(R.string.notice_badge_unreadCount_over9)
                } else {
                  it.toString()
                }
              }.subscribe(text()).addTo(disposable)
            }
          }
          lgCustomView(::MaskedRippleFrameLayout) {
            mergeStyle {
              flexGrow = 1f
              justifyContent = YogaJustify.CENTER
              backgroundColorAddr = R.attr.lg_color_tab_pager_tab_bar_background
            }
            setDefaultExclusiveOnClick {
              selectTab(index)
            }
            lgLabel {
              mergeStyle {
                gravity = Gravity.CENTER
                lineHeight = state.options.titleLineHeight(it)
                flexGrow = 1f
                fontSize = state.options.titleFontSize(it)
              }
              autoAutoSize(true)
              text = tab.title
              state.selectedPageSubject.map {
                if (it == index) {
                  titleLabelStyleSelected
                } else {
                  titleLabelStyleNormal
                }
              }.subscribe(rxStyle).addTo(disposable)
            }
          }
          // Remember each tab's horizontal bounds so the indicator can follow the pager
          addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            positionCache[index] = Pair(left, right)
            val offset = pendingOffset
            val pending = pendingIndex
            if (offset != null && pending != null && pending == index) {
              pendingOffset = null
              pendingIndex = null
              moveIndicator(offset, pending)
            }
          }
        }
      }
    }
  }

  private fun onUpdateState() {
    val disposable = updateDisposable.newComposite()
    val state = this.state ?: return
    container.mergeStyle {
      val bottomBorder = Border.from(it).bottom()
      bottomBorder.width(state.options.borderWidth(it))
      bottomBorder.color(state.options.borderColor(it))
      border = bottomBorder.build()
      paddingBottom = bottomBorder.inset()
    }
    val indicatorHeight = state.options.indicatorHeight(indicator.context)
    val indicatorColor = state.options.indicatorColor(indicator.context)
    indicator.mergeStyle {
      height = indicatorHeight
    }
    indicator.setIndicatorSize(indicatorHeight, indicatorColor)
    configureTab()
    state.events.subscribe {
      when (it) {
        is TabPagerEvent.DataChanged -> configureTab()
        is TabPagerEvent.ScrollByPager -> scrollIndicator(it.scrollRatio, it.tabIndex)
        else -> Unit
      }
    }.addTo(disposable)
  }

  private fun selectTab(index: Int) {
    state?.postEvent(TabPagerEvent.SelectByTab(index))
  }

  private fun moveIndicator(offset: Float, index: Int) {
    indicator.updateIndicator(offset, index, positionCache)
  }

  class IndicatorView(context: Context) : View(context) {
    var indicatorWidth: Int? = null
    var indicatorHeight: Int? = null
    var indicatorX: Float? = null
    val paint = Paint()
    fun setIndicatorSize(height: Int, color: Int) {
      indicatorHeight = height
      paint.color = color
    }

    fun updateIndicator(offset: Float, tabIndex: Int, cache: Map<Int, Pair<Int, Int>>) {
      val (start, end) = cache[tabIndex] ?: return
      val scrollWidth = end - start
      // ページングの割合に合わせて位置・幅を計算
      indicatorX = start + scrollWidth * offset
      indicatorWidth = scrollWidth
      invalidate() // 再描画
    }

    override fun onDraw(canvas: Canvas?) {
      super.onDraw(canvas)
      canvas?.let {
        val x = indicatorX ?: return
        val w = indicatorWidth ?: return
        val h = indicatorHeight ?: return
        canvas.drawRect(
          x,
          0f,
          x + w,
          h.toFloat(),
          paint
        )
      }
    }
  }

  companion object {
    init {
      StyleRegistry.register(this)
    }
  }
}
