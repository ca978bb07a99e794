/*
 * Holds a stock search screen's state as Rx streams. The typed keyword and the history list are
 * subjects, and searchState merges them into one of three SearchState values. Subclasses supply
 * the header and section texts, their visibility, the title, the search type and the list view
 * model. The open members default to fixed values: no error, count 0, page 1. Progress visibility
 * follows loadingSubject, which starts as true.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createStringSubject

/**
 * 株式検索用のViewModel抽象クラス
 */
@RxStateful
abstract class BaseStockSearchViewModel<CM: StockSearchItem, LVM: StockSearchListCell<CM>>: KodeinAware {
    // 現在のキーワード
    var currentKeyword: String? = null

    // 入力されたキーワード
    @RxState
    val keywordSubject: BehaviorSubject<String> = createStringSubject()

    // キーワードが空または空白のみか否か
    val blankKeyword: Observable<Boolean> = keywordSubject.map { k -> k.isBlank() }

    // 履歴の一覧を保持するSubject
    val searchHistorySubject: BehaviorSubject<List<KeywordSearchHistory>> = createListSubject()

    // 履歴があるか否か
    private val hasSearchHistory: Observable<Boolean> = searchHistorySubject.map { e -> e.isNotEmpty() }

    // 履歴とキーワードの状態を見て現在の検索状態を返す
    val searchState: Observable<SearchState> = Observables.combineLatest(
        keywordSubject,
        hasSearchHistory.distinctUntilChanged() // 履歴の有無が変わらない場合はスルーする
    ) { k, h ->
        when {
            // Any non-empty keyword wins, even one that is only spaces: " " gives KeywordState("
            // ") while blankKeyword emits true.
            k.isNotEmpty() -> SearchState.KeywordState(k)
            // With an empty keyword, at least one history entry gives HistoryState and none gives
            // EmptyState.
            h -> SearchState.HistoryState
            else ->  SearchState.EmptyState
        }
    }

    // The same state under the name the subclasses read
    val mode: Observable<SearchState> get() = searchState

    // 説明文・ヘッダーメッセージ・セクション見出し (the UI binds these)
    open val descriptionLabelResId: Observable<Int> get() = Observable.just(R.string.common_empty)
    /**
     * By default the description is hidden and bound to R.string.common_empty.
     */
    open val isDescriptionLabelVisible: Observable<Boolean> get() = Observable.just(false)
    /**
     * Each subclass must supply the header message and the section title, along with whether each
     * is shown.
     */
    abstract val headerMessageResId: Observable<Int>
    abstract val isHeaderMessageVisible: Observable<Boolean>
    abstract val sectionTitleResId: Observable<Int>
    abstract val isSectionHeaderVisible: Observable<Boolean>

    // 結果の表示件数
    open val searchResultCount: Observable<Int> get() = Observable.just(0)

    // 総件数
    open val totalCount: Observable<Int> get() = Observable.just(0)

    // 読み込み中か否か
    @RxState
    val loadingSubject: BehaviorSubject<Boolean> = createBooleanSubject(true)

    /**
     * The list view model comes from this subclass factory through Kodein's newInstance property
     * delegate below.
     */
    abstract fun createListViewModel(): LVM
    val listViewModel: LVM by newInstance { createListViewModel() }

    // 進捗表示をするか否か
    open val progressVisible: Observable<Boolean> get() = loadingSubject

    // エラー表示をするか否か
    open val errorVisible: Observable<Boolean> get() = Observable.just(false)

    // SwipeRefreshLayoutのリフレッシュ状態
    open val refreshing: Observable<Boolean> get() = Observable.just(false)

    // タイトルの文字列
    abstract val title: String

    // 検索タイプ
    abstract val searchType: Int

    // 現在取得しているページ
    open val pageCount: Observable<Int> get() = Observable.just(1)
}
