/*
 * Builds a horizontal tab strip with a bottom border and a painted indicator bar, all driven by a
 * TabPagerState. createView assigns the lateinit views and must run before onTabSelected. Each new
 * state goes through onUpdateState, which styles the border and indicator, rebuilds the tab views
 * in configureTab, and subscribes to the state's events: DataChanged rebuilds the tabs, and
 * ScrollByPager moves the indicator. Every tab records its left and right edges in offsetCache
 * whenever it is laid out. An indicator move requested before its tab has edges is parked in
 * pendingIndex and pendingOffset, then replayed from that tab's layout listener.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import tuple.StyleRegistry
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.SerialDisposable
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.regSoft
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.internals.AnkoInternals

class NormalTabViewUI : AnkoComponent<BaseRelativeView>, TabSelectionListener {

    /**
     * Only onTabSelected sets this, and each new value triggers a full restyle and rebuild.
     */
    var state: TabPagerState? = null
        private set

    /**
     * This reads container and indicator, so calling it before createView throws on the
     * uninitialised lateinit fields.
     */
    override fun onTabSelected(selectedModel: TabPagerState?) {
        state = selectedModel
        onUpdateState()
    }

    /**
     * Paints one filled rectangle whose horizontal placement is supplied from outside.
     */
    class IndicatorView(context: Context) : View(context) {

        val paint = Paint()

        var indicatorWidth: Int? = null
        var indicatorHeight: Int? = null
        var indicatorX: Float? = null

        fun setIndicatorStyle(indicatorHeight: Int, indicatorColor: Int) {
            this.indicatorHeight = indicatorHeight
            paint.color = indicatorColor
        }

        /**
         * The bar takes the tab's width and is shifted right by offset times that width. For
         * example, with cache[2] = (300, 450) and offset 0.4, the width is 150 and x is 300 + 60 =
         * 360. If the index has no cached edges, the call returns and the previous position stays.
         */
        fun updatePosition(offset: Float, tabIndex: Int, cache: Map<Int, Pair<Int, Int>>) {
            val (left, right) = cache[tabIndex]?.takeIf { it != null } ?: return
            val width = right - left
            indicatorX = left + width * offset
            indicatorWidth = width
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            val left = indicatorX
            val width = indicatorWidth
            val height = indicatorHeight
            // All three values start null, so nothing is drawn until both setIndicatorStyle and a
            // successful updatePosition have run.
            if (left != null && width != null && height != null){
                // The bar spans from the view's top edge down to indicatorHeight.
                canvas.drawRect(left, 0f, left + width, height.toFloat(), paint)
            }
        }
    }

    lateinit var container: ViewGroup
    lateinit var tabContainer: ViewGroup

    lateinit var indicator: IndicatorView

    // Indicator position requested before the target tab was laid out
    private var pendingIndex: Int? = null
    /**
     * Only one pending request is kept, so a later request overwrites an earlier one that was
     * never replayed.
     */
    private var pendingOffset: Float? = null

    val disposable = SerialDisposable()
    val stateDisposable = SerialDisposable()
    /**
     * Maps a tab index to the (left, right) edges reported by that tab's layout listener. These
     * edges are relative to tabContainer, which is the parent the column views are added to.
     */
    private val offsetCache = mutableMapOf<Int, Pair<Int, Int>>()

    private fun configureTab() {
        val state = state ?: return

        // Subscriptions to currentPage for the rebuilt tabs are added to this disposable.
        val disposable = stateDisposable.regSoft()

        // Clears the previous tab views before one view tree is built for each entry in
        // state.tabs.
        tabContainer.removeAllViews()

        val titleStyleNormal = styleRule {
            color = state.options.titleColorNormal(it)
            typeFace = state.options.titleTypefaceNormal
        }

        val titleStyleSelected = styleRule {
            color = state.options.titleColorSelected(it)
            typeFace = state.options.titleTypefaceSelected
        }

        // Because the delegate wraps tabContainer, the final addView for each tab places its
        // column view directly in the row.
        val tabUi = AnkoContext.createDelegate(tabContainer)
        state.tabs.forEachIndexed { index, tabState ->
            val columnView = ColumnView(AnkoInternals.getContext(tabUi)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
            }
            val wrapper = MaskedRippleFrameLayout(AnkoInternals.getContext(columnView)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(null)
                mergeStyle {
                    flexGrow = 1f
                    justifyContent = YogaJustify.CENTER
                }
                // A click only posts SelectByTab to the state. The title styling changes only when
                // currentPage later emits.
                setDefaultExclusiveOnClick { selectTab(index) }
            }

            val titleStyleDefault = combineStyleRules(
                LabelStyle.baseStyle,
                LabelStyle.textStyle,
                LabelStyle.boxStyle,
                null
            )
            val textView = AppCompatTextView(AnkoInternals.getContext(wrapper)).apply {
                ViewStyler.of(this).setEnabled(true)
                setStyleRule(titleStyleDefault)
                setHorizontalScrollBarEnabled(false)
                setVerticalScrollBarEnabled(false)
                mergeStyle {
                    gravity = Gravity.CENTER
                    marginHorizontal = state.options.titleMarginHorizontal(it)
                    flexGrow = 1f
                    fontSize = state.options.titleFontSize(it)
                }
                applyAutoResize(true)
                text = tabState.title
            }

            // Each tab listens to currentPage independently and shows the selected style only when
            // the emitted page equals its own index.
            state.currentPage.map {
                if (it == index) titleStyleSelected
                else titleStyleNormal
            }.subscribe(textView.styleRuleConsumer).addTo(disposable)

            AnkoInternals.addView(wrapper, textView)
            AnkoInternals.addView(columnView, wrapper)
            // Runs on every layout of this tab, so the cached edges follow resizes. A pending
            // indicator request is consumed only by the tab it targets; other tabs leave it in
            // place.
            columnView.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
                offsetCache[index] = Pair(left, right)

                val offset = pendingOffset
                val tabIndex = pendingIndex
                if (offset != null && tabIndex != null) {
                    if (tabIndex == index) {
                        pendingOffset = null
                        pendingIndex = null
                        positionIndicator(offset, tabIndex)
                    }
                }
            }
            AnkoInternals.addView(tabUi, columnView)
        }
    }

    /**
     * Positions the indicator at once when the tab's edges are known; otherwise it defers until
     * that tab is laid out.
     */
    private fun queueIndicatorOffset(offset: Float, tabIndex: Int) {
        val offsetData = offsetCache[tabIndex]
        if (offsetData != null) {
            positionIndicator(offset, tabIndex)
        } else {
            pendingOffset = offset
            pendingIndex = tabIndex
        }
    }

    private fun selectTab(index: Int) {
        state?.postEvent(TabPagerEvent.SelectByTab(index))
    }

    /**
     * Passes the shared cache, so the indicator reads the same edges the layout listeners write.
     */
    private fun positionIndicator(offset: Float, tabIndex: Int) {
        indicator.updatePosition(offset, tabIndex, offsetCache)
    }

    /**
     * The root stacks tabContainer above the indicator and stores both, along with itself, in the
     * lateinit fields.
     */
    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        val root = LgView(AnkoInternals.getContext(ui)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(null)
        }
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

    private fun onUpdateState() {
        // The disposable is taken before the null check, so it is obtained even when there is no
        // state.
        val disposable = disposable.regSoft()

        val state = state ?: return

        container.mergeStyle {
            val borderBuilder = Border.forContext(it).bottom().apply {
                width = state.options.borderWidth(it)
                color = state.options.borderColor(it)
            }
            border = borderBuilder.build()
            // The bottom padding matches the border width, so the two always use the same value.
            paddingBottom = borderBuilder.width
        }

        // The same height sets both the indicator view's layout height and the drawn rectangle's
        // height.
        val indicatorHeight = state.options.indicatorHeight(indicator.context)
        val indicatorColor = state.options.indicatorColor(indicator.context)
        indicator.mergeStyle {
            height = indicatorHeight
        }
        indicator.setIndicatorStyle(indicatorHeight, indicatorColor)

        // Tabs are built once here, before the events subscription, so later rebuilds happen only
        // on DataChanged.
        configureTab()

        // Any event other than DataChanged and ScrollByPager is ignored.
        state.events.subscribe {
            when (it) {
                is TabPagerEvent.DataChanged -> configureTab()
                is TabPagerEvent.ScrollByPager -> {
                    queueIndicatorOffset(it.scrollRatio, it.tabIndex)
                }
                else -> {}
            }
        }.addTo(disposable)
    }

    companion object {
        init {
            // Registration happens once, when the companion object is first initialised.
            StyleRegistry.register(this)
        }
    }

}
