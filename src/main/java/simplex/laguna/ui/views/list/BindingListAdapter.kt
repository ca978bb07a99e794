package simplex.laguna.ui.views.list

import simplex.laguna.ui.extensions.fitSizeToBoundHeight
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import io.reactivex.Observable as ObservableValue
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.setMinHeight
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.styles.ViewStyle
import kc.StyledFrameLayout
import kc.yogaNode as styler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * Adapter that binds the section list of a [BindingListViewModel] to a [BindingListView].
 */
open class BindingListAdapter<T : BindingListItemModel, M : BindingListViewModel<T>>(
    /** Binding model mirrored by this adapter. */
    val vm: M,
    /** Android context used while creating cell views. */
    val context: Context,
    /**
     * Optional concrete cell type that should be created when subclasses do not override
     * [createCell].
     */
    private var fixedCellClass: Class<out BindingListCell<*>>? = null,
    /** Optional fixed height applied to each created section controller. */
    private var fixedCellHeight: Int? = null,
    /** Column span applied to each created section controller. */
    private var fixedColumnSpan: Int = 12,
    /** Total number of grid columns; also the span of the empty message section. */
    val columnSpanCount: Int = 12,
    /**
     * Diff strategy used when [diffEnabled] is true.
     */
    val calculateBindingListDiff: (List<SectionModelPair>, List<SectionModelPair>) -> ModelListDiffer.ListDiffResult =
        ModelListDiffer::diffModels
) : RecyclerView.Adapter<CellViewHolder>(), AsyncCellPreloader, DisposableOwner {

    /** The view model under the name subclasses use. */
    val viewModel: M
        get() = vm

    /** Subscriptions owned by this adapter. */
    final override val disposable = CompositeDisposable()

    /** Height passed to the [EmptySectionController] of the empty message. */
    private val emptyMessageMinHeight = context.dip(60)
    /** Whether the refresh control is attached to the view for tail loading. */
    private var attached = false
    /** Whether section updates are applied through [calculateBindingListDiff] instead of a full reload. */
    var diffEnabled = false
        private set

    /** Optional callback used to load data associated with tail/loading cells. */
    private var deferredProvider: (suspend CoroutineScope.() -> Deferred<*>)? = null

    /** Weak reference to the owning [BindingListView]. */
    private var viewReference: WeakReference<BindingListView<T>>? = null

    /** Holds the current subscription of [setEnableEmptyViewObservable]. */
    private val emptyDisposable = SerialDisposable()

    /** Section count at or below which the empty message replaces the sections. */
    var emptyThreshold = 0
        private set

    /** Flattened adapter items currently shown by the [RecyclerView]. */
    protected var items: List<SectionModelPair> = emptyList()

    private var pendingItems: List<Any> = emptyList()

    /** Scroll listener attached to the view while [attached] is set. */
    private var refreshControl = BindListViewRefreshControl()

    /** Optional owner view. Stored weakly to avoid keeping host views alive through adapters. */
    val view: BindingListView<T>?
        get() = viewReference?.get()

    /** Visibility passed to the tail row holder. */
    private var loadingVisible = true

    /** Current empty state message for this adapter. */
    var emptyMessage = ""
        private set

    /** Whether the adapter should replace the empty collection with a dedicated [EmptyViewCell]. */
    var emptyViewEnabled = true

    /** True when the last item is currently the empty message. */
    val isShowingEmptyCell: Boolean
        get() = emptyMessageEnabled
            && emptyViewEnabled
            && items.lastOrNull()?.model is EmptyMessageModel

    /** Whether this adapter is emitting a dedicated empty message item. */
    var emptyMessageEnabled = false
        private set

    /** Factory that wires model sections to their binder implementations. */
    private var sectionControllerProvider: (viewModel: BindingListViewModel<T>,
                                            context: Context,
                                            modelClass: BindingListItemModel) -> SectionController =
        { vm, context, _ -> ListSectionBinder(vm, context) }

    init {
        //subscribe to model changes
        vm.sectionList.subscribe { sectionList ->
            var sources: List<BindingListItemModel> = sectionList
            // Sections are replaced by one empty-message row while their count is at most
            // emptyThreshold. With threshold 2, a list of two sections shows only the message, and
            // a list of three shows all three.
            if (emptyMessageEnabled && emptyViewEnabled && sources.size <= emptyThreshold) {
                sources = listOf(EmptyMessageModel(emptyMessage))
            }

            // Each controller gets its section before getItemsForSection reads it back below.
            val controllers = sources.map {
                createControllerFor(it).also { controller ->
                    controller.currentSection = it
                }
            }

            // The previous list is kept so the diff can compare old rows with the rebuilt ones.
            val oldItems = items
            items =
                controllers.flatMap { controller ->
                    controller.getItemsForSection(controller.currentSection)
                        .also {
                            // The controller keeps the rows it produced, in the same order as the
                            // cell items.
                            controller.sections = it
                        }
                        .map { SectionModelPair(it, controller) }
                }

            if (diffEnabled) {
                when (val diffResult = calculateBindingListDiff(oldItems, items)) {
                    is ModelListDiffer.ListDiffResult.FullReload -> notifyDataSetChanged()
                    is ModelListDiffer.ListDiffResult.RangeChange -> notifyItemRangeChanged(
                        diffResult.from,
                        diffResult.count
                    )
                    is ModelListDiffer.ListDiffResult.SingleChange -> notifyItemChanged(diffResult.index)
                    ModelListDiffer.ListDiffResult.NoChange -> Unit
                }
            } else {
                // With diffing off, every emission rebinds every row.
                notifyDataSetChanged()
            }
        }.addTo(disposable)
    }

    /** True when a tail refresh row follows the items. */
    fun hasTailView(): Boolean =
        attached && !isShowingEmptyCell && items.isNotEmpty() && vm.loading.requireValue()

    /** Stores the tail row visibility and rebinds all rows. */
    private fun setLoadingVisible(value: Boolean) {
        loadingVisible = value
        // A full rebind is needed so that the tail holder receives the new visibility in
        // onBindViewHolder.
        notifyDataSetChanged()
    }

    /** Binds the adapter to [view]. A null value keeps the current reference. */
    fun setView(view: BindingListView<T>?) {
        if (view != null) {
            this.viewReference = WeakReference(view)
        }
        if (attached) {
            // The call re-registers the scroll listener and the loader against the view now
            // referenced.
            setAttached(true)
        }
    }

    /**
     * Marks the host view as attached and starts or stops pagination listeners accordingly.
     */
    private fun setAttached(value: Boolean) {
        attached = value

        //remove old listener
        view?.also {
            // The listener is removed before being added, so repeated calls never register it
            // twice.
            it.removeOnScrollListener(refreshControl)
        }

        refreshControl.loader = null
        if (attached) {
            //add new listener
            view?.addOnScrollListener(refreshControl)
            // configure preloader
            refreshControl.loader = this
        }
        // hasTailView depends on attached, so the item count may have changed and all rows are
        // reloaded.
        notifyDataSetChanged()
    }

    /**
     * Enables the empty message, shown while the section count is at most [threshold].
     */
    fun useEmptyMessage(emptyMessage: String, threshold: Int = 0) {
        // This only sets state. The empty message appears on the next sectionList emission.
        emptyMessageEnabled = true
        this.emptyMessage = emptyMessage
        this.emptyThreshold = threshold
    }

    /** Number of rendered rows, including the tail row when present. */
    override fun getItemCount(): Int = items.size + (if (hasTailView()) 1 else 0)

    /** View type of the row at [position]; the tail row uses 9999. */
    override fun getItemViewType(position: Int): Int = if (hasTailView() && position != 0 && position == itemCount - 1) {
        9999
    } else {
        (items.getOrNull(position))?.let { item ->
            item.sectionController.getViewTypeForModel(item.model)
        } ?: -1
    }

    /** Grid columns taken by the row at [position]. */
    open fun getColumnSpan(position: Int): Int {
        // Positions without an item, such as the tail row, take the full column count, so they
        // fill a whole grid row.
        val item = items.getOrNull(position) ?: return columnSpanCount
        return item.sectionController.getSpanForModel(item.model)
    }

    // The grid's column count and a row's span under the names the speedy grid list uses.
    fun spanCount(): Int = columnSpanCount
    fun spanSize(position: Int): Int = getColumnSpan(position)

    /** Factory used for regular model items. */
    open fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return newCellInstance(context)
    }

    /**
     * Creates a concrete [SectionController] for [model] using the configured column span and
     * optional fixed cell height.
     */
    open fun createController(model: BindingListItemModel): SectionController {
        val result = sectionControllerProvider.invoke(vm, context, model)

        fixedCellHeight?.also { cellHeight ->
            result.fixedCellHeight = cellHeight
        }
        // The span is set after the provider runs, so fixedColumnSpan replaces any span the
        // provider chose.
        result.columnSpan = fixedColumnSpan
        return result
    }

    /**
     * Creates the controller responsible for one grid row.
     * The default implementation also handles the optional empty message cell.
     */
    open fun createControllerFor(model: BindingListItemModel): SectionController {
        return when (model) {
            is EmptyMessageModel ->
                EmptySectionController(context, model, emptyMessageMinHeight, columnSpanCount)
            else -> createController(model)
        }
    }

    protected fun newCellInstance(context: Context): BindingListCell<*> {
        // This throws if fixedCellClass is null or has no public constructor taking a single
        // Context.
        return fixedCellClass!!
            .getConstructor(Context::class.java)
            .newInstance(context)!!
    }

    open fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // empty message row
            9998 -> simplex.laguna.ui.views.list.EmptyViewCell(context)
            // tail refresh row
            9999 -> BindListTailRefreshView(context)
            else -> createCell(viewType, context)
        }
    }

    /**
     * Creates and binds the [CellViewHolder] for [viewType], including empty-state and tail rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val context = parent.context
        val cell = createCellForType(viewType, context).also {
            // The new cell receives this adapter as its DisposableOwner.
            it.addToParent(this)
        }
        val isHeader = isSectionHeader(viewType)

        val ui = UiContext.create(context)
        val root = LinearLayout(ViewBuilder.getContext(ui))
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(root))
        frame.styler.setMatchParent(true)
        frame.applyRule(rule)
        // Header rows keep their content height instead of fitting the frame's bound height.
        if (isHeader) {
            frame.fitSizeToBoundHeight = false
        }
        ViewBuilder.getContext(frame)

        cell.styler.setMatchParent(true)
        cell.applyRule(null)
        cell.setMinHeight(0)
        cell.initContentView()

        ViewBuilder.addView(frame, cell)
        ViewBuilder.addView(root, frame)
        ViewBuilder.addView(ui, root)
        // The holder class follows the view type: 9998 for the empty message, 9999 for the tail
        // row.
        return when (viewType) {
            9998 -> SimpleCellViewHolder(root, cell, isHeader, viewType)
            9999 -> TailRefreshViewHolder(root, cell, isHeader, viewType)
            else -> CellViewHolder(root, cell, isHeader, viewType)
        }
    }

    /** Whether rows of [viewType] use their content height instead of the section's height. */
    open fun isSectionHeader(viewType: Int): Boolean = false

    /**
     * Drives [emptyViewEnabled] from [observable], replacing any previous subscription.
     */
    fun setEnableEmptyViewObservable(observable: ObservableValue<Boolean>) {
        // Renewing the composite drops the subscription from any earlier call before the new one
        // is added.
        val composite = emptyDisposable.renewComposite()
        observable.subscribe {
            emptyViewEnabled = it
            // Reassigning the current items makes the section list emit again, so the empty
            // message is applied or removed.
            if (emptyViewEnabled || items.lastOrNull()?.model is EmptyMessageModel) {
                //trigger rebinding on next items change
                vm.setItems(vm.currentItems)
            }
        }.addTo(composite)
        // The composite is also owned by the adapter and is disposed along with it.
        composite.addTo(this.disposable)
    }

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        // The tail row has no SectionModelPair at its position, so it is handled before the items lookup.
        if (holder is TailRefreshViewHolder) {
            holder.setVisible(loadingVisible)
            return
        }
        // Cells that are not a ModelSelectionListener are not bound.
        val cell = holder.cell as? ModelSelectionListener ?: return

        val wrapper = holder.cellWrapper

        val cellItem = items.getOrNull(position) ?: return

        cell.onModelSelected(cellItem.model)

        // Cells with dynamic height wrap their content. Other cells take the height their section
        // controller gives for the model.
        val mHeight = if (holder.enableDynamicCellHeight) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            cellItem.sectionController.getHeightForModel(cellItem.model)
        }
        wrapper.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight)

        cellItem.sectionController.let {
            (holder.cell as? DelegateOwner)?.delegate = it as? CellEventDelegate
        }
    }

    override suspend fun prepareCell(scope: CoroutineScope,
                                     control: BindListViewRefreshControl,
                                     cell: SectionModelPair?,
                                     index: Int): Deferred<*>? {
        // Without a tail row, no deferred load is started and null is returned.
        if (!hasTailView()) {
            return null
        }

        return deferredProvider?.invoke(scope)
    }

    override fun releaseCell() {
        // The tail row is shown again and all rows are rebound.
        setLoadingVisible(true)
    }

    override fun resetCell() {
        // The tail row is hidden and all rows are rebound.
        setLoadingVisible(false)
    }

    companion object {

    }
}
