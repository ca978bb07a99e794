/*
 * Turns a RecyclerView into a list driven by a BindingListAdapter. When such an adapter is set,
 * the view installs a grid layout manager that takes its column count and per-position spans from
 * the adapter. It then subscribes to the adapter's view model scrollCommands and turns each
 * command into a scroll. Change animations are turned off, and awakenScrollBars can be suppressed
 * while the list is idle.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.ui.R
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.BOTTOM
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.INDEX
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.TOP

open class BindingListView<T : BindingListItemModel>(context: Context) :
    RecyclerView(ContextThemeWrapper(context, R.style.lg_scroll_bar_recycle_view)), DisposableOwner {

    /**
     * Assigned only in setAdapter, when the adapter is a BindingListAdapter; performScroll reads
     * it for BOTTOM.
     */
    lateinit var bindingListAdapter: BindingListAdapter<T, *>
    private val disposables = CompositeDisposable()
    /**
     * When true, awakenScrollBars returns false while the scroll state is idle.
     */
    var overrideAwakeScrollBars = false
    /**
     * Kept so that a later setAdapter can dispose the previous subscription before subscribing
     * again.
     */
    var scrollCommandDisposable: Disposable? = null

    override val disposable: CompositeDisposable
        get() = disposables

    init {
        // Disable change animations.
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    private fun bindScrollCommand() {
        scrollCommandDisposable?.dispose()
        // The subscriber holds the view only weakly, so a command that arrives after the view is
        // collected is dropped.
        val wSelf = WeakReference(this)
        scrollCommandDisposable = bindingListAdapter.vm.scrollCommands.subscribe { command ->
            wSelf.get()?.performScroll(command)
        }
        // Also added to the view's composite, so clearing that composite ends the subscription
        // too.
        scrollCommandDisposable?.addTo(disposable)
    }

    private fun performScroll(command: BindingListScrollCommand) {
        val animated = command.animated
        when (command.type) {
            TOP -> if (animated) smoothScrollToPosition(0) else scrollToPosition(0)
            BOTTOM -> {
                val position = bindingListAdapter.itemCount - 1
                // With zero items the position is -1, so nothing scrolls.
                if (position < 0) return
                if (animated) smoothScrollToPosition(position) else scrollToPosition(position)
            }
            INDEX -> {
                // An INDEX command without an index is ignored.
                val index = command.index ?: return
                if (animated) smoothScrollToPosition(index) else scrollToPosition(index)
            }
        }
    }

    override fun awakenScrollBars(startDelay: Int, invalidate: Boolean): Boolean {
        return if (overrideAwakeScrollBars && scrollState == SCROLL_STATE_IDLE) false
        else super.awakenScrollBars(startDelay, invalidate)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        (adapter as? BindingListAdapter<T, *>)?.also {
            it.setView(this)
            this.bindingListAdapter = it

            // Span sizes come from the adapter. With columnSpanCount 2, a position whose span is 2 takes
            // a full row.
            val layoutManager = GridLayoutManager(context, it.columnSpanCount)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return it.getColumnSpan(position)
                }
            }
            layoutManager.spanCount = it.columnSpanCount
            this.layoutManager = layoutManager
            // Runs after bindingListAdapter is assigned, because bindScrollCommand and
            // performScroll both read it.
            bindScrollCommand()
            it.addToParent(this)
        }
    }
}
