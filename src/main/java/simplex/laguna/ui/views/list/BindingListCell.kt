package simplex.laguna.ui.views.list

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.jakewharton.rxbinding2.view.ViewAttachAttachedEvent
import com.jakewharton.rxbinding2.view.attachEvents
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import kc.yogaNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle

/**
 * Base class for cells that render the content of a [BindingListItemModel]. Subclasses provide
 * specific view via [createContentView] and can bind to the view model via [bindOnAttachedWithCellUpdate].
 */
abstract class BindingListCell<T : BindingListItemModel>(context: Context) : FrameLayout(context),
    ModelSelectionListener,
    DisposableOwner {

    private val disposables = CompositeDisposable()
    // Holds the current view model so binding operations can react to model updates/changes.
    val vmContainer: BehaviorSubject<RxOptional<T>> = createOptionalSubject()
    // Exposes a non-null view model for consumers.
    val vm: Observable<T> = vmContainer.unwrapOptional()

    override val disposable: CompositeDisposable
        get() = disposables

    /**
     * T is erased, so this cast does not check the model; callers must pass a T, or the mismatch
     * surfaces only where a binding uses it as T.
     */
    override fun onModelSelected(viewModel: BindingListItemModel) {
        @Suppress("UNCHECKED_CAST")
        vmContainer.onNext(RxOptional(viewModel as T))
    }

    // Binds only while the view is attached; rebinds whenever the cell's view model changes.
    fun View.bindOnAttachedWithCellUpdate(bindFunc: (vm: T) -> Disposable) {
        // Keeps the binding from the previous emission so that at most one binding from this call
        // is live at a time.
        var disposable: Disposable? = null
        val compositeDisposable = this@BindingListCell.disposable
        Observables.combineLatest(vmContainer, attachEvents()) { optional, event -> optional to event }
            .subscribe { (optional, event) ->
                disposable?.let {
                    // Removed from the composite first, so rebinding does not leave one stale
                    // entry per model change or attach event.
                    compositeDisposable.remove(it)
                    it.dispose()
                }

                val value = optional.value
                // Binds only while attached and holding a model. Detaching or clearing the model
                // leaves no binding until both are true again.
                disposable = if (event is ViewAttachAttachedEvent && value != null) {
                    bindFunc(value)
                } else {
                    null
                }
                disposable?.addTo(compositeDisposable)

            }.addTo(compositeDisposable)
    }

    /** Static call form: bindOnAttachedWithCellUpdate(view) { model -> ... }. */
    @JvmName("bindOnAttachedWithCellUpdateOf") fun bindOnAttachedWithCellUpdate(view: View, bindFunc: (vm: T) -> Disposable) =
        view.bindOnAttachedWithCellUpdate(bindFunc)

    /** Binds [bindFunc] to the cell itself, like bindOnAttachedWithCellUpdate on the cell view. */
    fun initContentView(bindFunc: (vm: T) -> Disposable) =
        this@BindingListCell.bindOnAttachedWithCellUpdate(bindFunc)

    fun initContentView() {
        val context = AnkoInternals.getContext(this)
        val view = createContentView(
            AnkoContext.create(context, this)
        ).apply {
            // Resets style, then height 0 with flex 1, so the content fills the cell's remaining
            // height instead of its own measured height.
            yogaNode().setEnabled(true)
            applyStyle(null)
            mergeStyle {
                height(0)
                flex(1.0f)
            }
        }
        AnkoInternals.addView(this, view)
        // Runs after the view is added, so subclasses see it already inside the cell.
        onContentViewCreated(view)
    }

    abstract fun createContentView(uiCtx: AnkoContext<View>): View

    open fun onContentViewCreated(view: View) {}
}
