/*
 * Watches RecyclerView scrolling and asks the loader to prepare the cell just above the first
 * visible one once that item's view nears the bottom edge. Each scroll launches a coroutine on the
 * main thread. The shared loading flag blocks a second load until the first one finishes, fails or
 * is cancelled.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchOnMain

open class BindListViewRefreshControl() : RecyclerView.OnScrollListener() {

  var loader: AsyncCellPreloader? = null
  private var loading = false
  private var lastVisiblePosition = 0
  private var childCount = 0
  private var firstVisiblePosition = 0
  /**
   * Compared in pixels. For example, with list height 1000, item height 100 and offset 40, a load
   * triggers once the item's y is at most 940.
   */
  var triggerOffset = 40
    private set
  private val threshold = 2
  private var loadJob: Job? = null

  override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(rv, dx, dy)
    // This is checked again inside the coroutine, because several scrolls can launch jobs before
    // one of them sets loading.
    if (loading) return
    loadJob = launchOnMain {
      val layoutManager = rv.layoutManager
        ?: throw RuntimeException("skip loadJob on BindListViewRefreshControl.onScrolled")
      childCount = rv.childCount
      // With any other layout manager, both positions keep their previous values.
      if (layoutManager is GridLayoutManager) {
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
      }
      else if (layoutManager is LinearLayoutManager) {
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
      }
      val previousItem = layoutManager.findViewByPosition(firstVisiblePosition - 1)
      // Load more once that item's view comes within triggerOffset of the bottom edge
      if (loader != null &&
        previousItem != null &&
        layoutManager.height - previousItem.height + triggerOffset >= previousItem.y &&
        !loading &&
        firstVisiblePosition - childCount <= lastVisiblePosition + threshold
      ) {
        loader?.releaseCell()
        loading = true
        // Waits 600 ms with loading already set, so scrolls during this window launch nothing.
        delay(600)
        supervisorScope {
          try {
            loader?.prepareCell(this, this@BindListViewRefreshControl, null, firstVisiblePosition - 1)?.await()
          } catch (e: Exception) {
            // a failed load is ignored; loading state is reset below
          }
          finally {
            // Runs after success, a caught failure or cancellation, so later scrolls can start a
            // load again.
            loading = false
            childCount = rv.childCount
            loader?.resetCell()
          }
        }
      }
    }
  }

}
