/*
 * Resizes a bottom sheet by finger drag and snaps it to a small, medium or large height when the
 * touch ends. ACTION_DOWN stops any running animation, records the starting height and Y, and
 * keeps scrollView from intercepting. ACTION_MOVE sets the height from the total finger offset and
 * records the direction of the latest step. ACTION_UP or ACTION_CANCEL chooses a target from the
 * current height and that direction, animates to it, and publishes its state to vm.sheetState. The
 * lateinit views must be assigned before any touch or animation reaches them.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.DurationProvider
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.LargeSheetHeight
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.MediumSheetHeight
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.SheetHeightProvider
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.SheetState
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.ShortDuration
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.SmallSheetHeight
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.views.ObservableScrollView
import kc.LgView

class RelatedStockSheetAdapter(
  private val vm: RelatedStockSheetViewModel,
  private val context: Context?,
  private val deviceHeight: Int,
) {

  /**
   * Holds the direction of only the latest move step, not the net direction of the gesture.
   */
  enum class SwipeDirection { UP, DOWN, NO_SWIPE }

  /**
   * Start height and start Y anchor the drag; lastRawY changes on every move and is used only for
   * direction.
   */
  private var actionStartHeight: Int = 0
  private var lastRawY: Float = 0f
  private var actionStartRawY: Float = 0f
  private var swipeDirection: SwipeDirection = SwipeDirection.NO_SWIPE
  private var sheetAnimator: ValueAnimator? = null
  /**
   * Small and medium sizes are created once; the large size is rebuilt on each use because it
   * depends on contentView's current height.
   */
  val smallSheetConfig by lazy { SmallSheetHeight(context) }
  private val mediumSheetConfig by lazy { MediumSheetHeight(context) }

  lateinit var headerView: LgView

  lateinit var sheetView: LgView
  lateinit var contentView: LgView
  lateinit var scrollView: ObservableScrollView

  private fun animateSheet(config: SheetHeightProvider, animation: DurationProvider) {
    // Cancels first so two animators never write the height at the same time.
    sheetAnimator?.cancel()
    val startHeight = sheetView.height
    val endHeight = config.height
    // Local to each animation, so a cancelled animator, whose onAnimationEnd still runs after the
    // cancel, does not jump to its stale end height.
    var cancelled = false
    sheetAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
      duration = animation.duration
      interpolator = AccelerateDecelerateInterpolator()
      addUpdateListener { setSheetHeight(it.animatedValue as Int) }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
          if (!cancelled) setSheetHeight(endHeight)
        }

        override fun onAnimationCancel(animation: Animator) {
          cancelled = true
        }
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
      })
      start()
    }
  }

  private fun resolveSwipeDirection(currentY: Float, lastY: Float): SwipeDirection {
    // Screen Y grows downward, so a positive delta means the finger moved down and the sheet
    // shrinks.
    val direction = currentY - lastY
    return when {
      direction > 0 -> SwipeDirection.DOWN
      direction == 0f -> SwipeDirection.NO_SWIPE
      else -> SwipeDirection.UP
    }
  }

  fun setSwipeGesture(view: ViewGroup) {
    val onTouch: (View, MotionEvent) -> Boolean = { _, event ->
      handleTouchEvent(event)
      true
    }
    view.setOnTouchListener(onTouch)
  }

  fun animateToConfig(config: SheetHeightProvider, animation: DurationProvider = ShortDuration) {
    animateSheet(config, animation)
    // The state is published right away, before the animation ends.
    publishState(config)
  }

  fun getConfigFor(sheetState: SheetState): SheetHeightProvider {
    return when (sheetState) {
      SheetState.MEDIUM_SHEET -> mediumSheetConfig
      SheetState.LARGE_SHEET -> createLargeSheetConfig()
      SheetState.SMALL_SHEET -> smallSheetConfig
    }
  }

  // Large sheet covers 65% of the device height plus a fixed margin
  private fun createLargeSheetConfig(): LargeSheetHeight {
    // For example, a deviceHeight of 2000 gives 1300, and the second argument is 1300 plus 45 dp.
    val expectedHeight = (deviceHeight * 0.65).toInt()
    return LargeSheetHeight(
      (context?.dpToPx(58) ?: 0) + contentView.height,
      expectedHeight + (context?.dpToPx(45) ?: 0),
    )
  }

  private fun computeDragHeight(actionStartSheetHeight: Int, rawY: Float, actionStartRawY: Float): Int {
    // Example: a start height of 800 with rawY going from 500 to 400 gives 800 - (400 - 500) =
    // 900, so dragging up grows the sheet.
    return actionStartSheetHeight - (rawY - actionStartRawY).toInt()
  }

  private fun setSheetHeight(sheetHeight: Int) {
    sheetView.setHeight2(sheetHeight)
    sheetView.parent?.requestLayout()
  }

  private fun publishState(config: SheetHeightProvider) {
    vm.sheetState.onNext(config.state)
  }

  private fun handleTouchEvent(event: MotionEvent) {
    when (event.action) {
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP,
      -> {
        // Lets the scroll view intercept touches again now that the drag has ended.
        scrollView.requestDisallowInterceptTouchEvent(false)
        // swipeDirection is the direction of the last ACTION_MOVE only; ACTION_DOWN resets it.
        val config = nearestSheetConfig(sheetView.height, swipeDirection)
        animateToConfig(config)
      }
      MotionEvent.ACTION_DOWN -> {
        sheetAnimator?.cancel()
        swipeDirection = SwipeDirection.NO_SWIPE
        actionStartHeight = sheetView.height
        actionStartRawY = event.rawY
        lastRawY = event.rawY
        scrollView.requestDisallowInterceptTouchEvent(true)
      }
      MotionEvent.ACTION_MOVE -> {
        swipeDirection = resolveSwipeDirection(event.rawY, lastRawY)
        lastRawY = event.rawY
        setSheetHeight(computeDragHeight(actionStartHeight, event.rawY, actionStartRawY))
      }
    }
  }

  /**
   * With no last movement the height must equal a size exactly, otherwise large is chosen. Swiping
   * up picks the first size above the current height: with small 200 and medium 500, a height of
   * 350 goes to medium. Swiping down picks the first size below it, so the same 350 goes to small.
   */
  private fun nearestSheetConfig(sheetHeight: Int, lastSwipeDirection: SwipeDirection): SheetHeightProvider {
    return when (lastSwipeDirection) {
      SwipeDirection.NO_SWIPE -> when (sheetHeight) {
        smallSheetConfig.height -> smallSheetConfig
        mediumSheetConfig.height -> mediumSheetConfig
        else -> createLargeSheetConfig()
      }
      SwipeDirection.UP -> {
        when {
          sheetHeight < smallSheetConfig.height -> smallSheetConfig
          sheetHeight < mediumSheetConfig.height -> mediumSheetConfig
          else -> createLargeSheetConfig()
        }
      }
      SwipeDirection.DOWN -> {
        when {
          // A height beyond large is pulled back to large even though the last step was downward.
          sheetHeight > createLargeSheetConfig().height -> createLargeSheetConfig()
          sheetHeight > mediumSheetConfig.height -> mediumSheetConfig
          else -> smallSheetConfig
        }
      }
    }
  }

  companion object
}
