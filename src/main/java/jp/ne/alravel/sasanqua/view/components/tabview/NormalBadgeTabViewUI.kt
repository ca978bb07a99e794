package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.regSoft
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.tablayout.TabPagerEvent
import tuple.StyleRegistry

/**
 * The fixed tab strip of the notice pager: one tab per route, each with an unread badge in its top
 * right corner, and an indicator bar that follows the pager.
 */
class NormalBadgeTabViewUI : AnkoComponent<BaseRelativeView>, TabStateListener {
  lateinit var container: ViewGroup
  lateinit var tabContainer: ViewGroup
  lateinit var indicator: IndicatorView
  var state: BadgeTabPagerState? = null
    set(value) {
      field = value
      onUpdateState()
    }
  private var pendingIndex: Int? = null
  private var pendingOffset: Float? = null
  val updateDisposable = SerialDisposable()
  val tabDisposable = SerialDisposable()
  private val positionCache: MutableMap<Int, Pair<Int, Int>> = mutableMapOf<Int, Pair<Int, Int>>()

  override fun onStateChanged(state: BadgeTabPagerState) {
    this.state = state
  }

  override fun createView(ui: AnkoContext<BaseRelativeView>): View {
    val root = LgView(AnkoInternals.getContext(ui))
    ViewStyler.of(root).setEnabled(true)
    root.setStyleRule(null)
    container = root
    root.setFlexGrow2()
    tabContainer = LgView(AnkoInternals.getContext(root)).apply {
      ViewStyler.of(this).setEnabled(true)
      setStyleRule(null)
      mergeStyle {
        flexGrow = 1f
        flexDirection = YogaFlexDirection.ROW
      }
    }
    AnkoInternals.addView(root, tabContainer)
    indicator = IndicatorView(AnkoInternals.getContext(root)).apply {
      ViewStyler.of(this).setEnabled(true)
      setStyleRule(null)
    }
    AnkoInternals.addView(root, indicator)
    AnkoInternals.addView(ui, root)
    return root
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
    val disposable = tabDisposable.regSoft()
    tabContainer.removeAllViews()
    val titleLabelStyleNormal = styleRule {
      color = state.options.titleColorNormal(it)
      typeFace = state.options.titleTypefaceNormal
    }
    val titleLabelStyleSelected = styleRule {
      color = state.options.titleColorSelected(it)
      typeFace = state.options.titleTypefaceSelected
    }
    val labelBase = combineStyleRules(LabelStyle.baseStyle, LabelStyle.textStyle, LabelStyle.boxStyle, null)
    val tabUi = AnkoContext.createDelegate(tabContainer)
    state.tabs.forEachIndexed { index, tab ->
      val column = ColumnView(AnkoInternals.getContext(tabUi)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(null)
      }
      val spacer = LgView(AnkoInternals.getContext(column)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(null)
        mergeStyle {
          height = column.context.dip(12)
          backgroundColorAttr = R.attr.lg_color_tab_pager_tab_bar_background
        }
      }
      AnkoInternals.addView(column, spacer)
      val badge = LgView(AnkoInternals.getContext(column)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(null)
        className("justify-center")
        mergeStyle {
          backgroundColorAttr = R.attr.lg_color_badge
          cornerRadius = column.context.dip(10).toFloat()
          height = column.context.dip(20)
          position = YogaPositionType.ABSOLUTE
          top = 0
          right = 0
          paddingHorizontal = column.context.dip(3)
          width = column.context.dip(33)
        }
      }
      // The badge shows only while the tab has unread items; above nine it shows "9+".
      state.getBadgeCountSubject(index).map { it > 0 }
        .subscribe { badge.visibility = if (it) View.VISIBLE else View.GONE }
        .addTo(disposable)
      val badgeLabel = AppCompatTextView(AnkoInternals.getContext(badge)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(labelBase)
        className("text-3xs text-align-center")
        mergeStyle {
          colorAttr = R.attr.lg_color_badge_text
        }
        applyAutoResize(true)
      }
      state.getBadgeCountSubject(index).map {
        if (it > 9) {
          badgeLabel.context.getString(R.string.notice_badge_unreadCount_over9)
        } else {
          it.toString()
        }
      }.subscribe { badgeLabel.text = it }.addTo(disposable)
      AnkoInternals.addView(badge, badgeLabel)
      val ripple = MaskedRippleFrameLayout(AnkoInternals.getContext(column)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(null)
        mergeStyle {
          flexGrow = 1f
          justifyContent = YogaJustify.CENTER
          backgroundColorAttr = R.attr.lg_color_tab_pager_tab_bar_background
        }
        setDefaultExclusiveOnClick {
          selectTab(index)
        }
      }
      val title = AppCompatTextView(AnkoInternals.getContext(ripple)).apply {
        ViewStyler.of(this).setEnabled(true)
        setStyleRule(labelBase)
        mergeStyle {
          gravity = Gravity.CENTER
          lineHeight = state.options.titleLineHeight(it)
          flexGrow = 1f
          fontSize = state.options.titleFontSize(it)
        }
        applyAutoResize(true)
        text = tab.title
      }
      state.selectedPageSubject.map {
        if (it == index) {
          titleLabelStyleSelected
        } else {
          titleLabelStyleNormal
        }
      }.subscribe(title.styleRuleConsumer).addTo(disposable)
      AnkoInternals.addView(ripple, title)
      AnkoInternals.addView(column, ripple)
      // The badge is added last so it draws above the tab.
      AnkoInternals.addView(column, badge)
      // Remember each tab's horizontal bounds so the indicator can follow the pager
      column.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
        positionCache[index] = Pair(left, right)
        val offset = pendingOffset
        val pending = pendingIndex
        if (offset != null && pending != null && pending == index) {
          pendingOffset = null
          pendingIndex = null
          moveIndicator(offset, pending)
        }
      }
      AnkoInternals.addView(tabUi, column)
    }
  }

  private fun onUpdateState() {
    val disposable = updateDisposable.regSoft()
    val state = this.state ?: return
    container.mergeStyle {
      val bottomBorder = Border.forContext(it).bottom().apply {
        width = state.options.borderWidth(it)
        color = state.options.borderColor(it)
      }
      border = bottomBorder.build()
      paddingBottom = bottomBorder.width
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

    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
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

  companion object {
    init {
      StyleRegistry.register(this)
    }
  }
}
