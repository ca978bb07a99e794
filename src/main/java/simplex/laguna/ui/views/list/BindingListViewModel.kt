package simplex.laguna.ui.views.list

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.BOTTOM
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.TOP

@RxStateful
open class BindingListViewModel<T : BindingListItemModel> {

    /**
     * Starts empty, so sectionList gives new subscribers an empty list at once.
     */
    @RxState
    val list: BehaviorSubject<List<T>> = BehaviorSubject.createDefault<List<T>>(listOf())
    // The same subject under the name some view models use
    val items: BehaviorSubject<List<T>>
        get() = list
    val sectionList: Observable<List<BindingListItemModel>>
        = list.map { list -> convertToSectionList(list) }
    /**
     * Publish subjects keep nothing, so events sent with no subscriber are lost.
     */
    val cellEvents: PublishSubject<ActionCellEvent> = PublishSubject.create<ActionCellEvent>()
    val footerEvents: PublishSubject<ActionCellEvent> = PublishSubject.create<ActionCellEvent>()
    /**
     * A scroll command sent before the view subscribes in setAdapter is dropped.
     */
    val scrollCommands: PublishSubject<BindingListScrollCommand> = PublishSubject.create<BindingListScrollCommand>()
    val loading: BehaviorSubject<Boolean> = createBooleanSubject()

    fun scrollCommands() = scrollCommands

    /**
     * Latest list, read without subscribing.
     */
    val currentItems: List<T>
        get() = list.someValue

    fun setItems(list: List<T>) {
        this.list.onNext(list)
    }

    // The same call under the name the favorite pages use
    fun reload(list: List<T>) = setItems(list)

    // The list and its calls under the names the alert condition screens use
    val subject: BehaviorSubject<List<T>>
        get() = list
    fun subject(): BehaviorSubject<List<T>> = list
    val value: List<T>
        get() = currentItems
    fun items(): List<T> = currentItems
    fun refresh(list: List<T>) = setItems(list)
    fun markShown(animated: Boolean) = scrollToBottom(animated)
    fun changes(): Observable<ActionCellEvent> = Observable.merge(cellEvents, footerEvents)
    // Every event under the name the important events use: their day header sends a named action
    fun cellEvents(): Observable<ActionCellEvent> = changes()

    fun scrollToTop(animated: Boolean = false) {
        scrollCommands.onNext(BindingListScrollCommand(TOP, animated))
    }

    fun scrollToBottom(animated: Boolean) {
        scrollCommands.onNext(BindingListScrollCommand(BOTTOM, animated))
    }

    /**
     * Identity by default. Subclasses may wrap items, and sectionsOf maps a section item back.
     */
    open fun convertToSectionList(list: List<T>): List<BindingListItemModel> = list

    open fun sectionsOf(model: BindingListItemModel): List<BindingListItemModel> {
        return listOf(model)
    }
}
