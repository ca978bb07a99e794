/*
 * Holds the paged state of a report list that can be filtered by view type. Each view type keeps
 * its own cached list of cell models. appendPage merges a fetched page into that cache, adds a
 * viewing-condition cell, plus an empty cell or a "more" cell as needed, and publishes the result
 * to cellListViewModel. The page number, total page and more flag live in Rx subjects behind plain
 * properties, so reads go through requireValue and writes through onNext. The cached cells per
 * type can be cleared, saved to a Bundle and restored from it.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.os.Build
import android.os.Bundle
import app.mapping.enums.isBrowsableReport
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.GalroTixStatus
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixMoreCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixViewingConditionCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.BaseGalroTixCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/** The list view model under the name the report fragment uses. */
typealias ValvoBexViewModel = GalroTixListViewModel

@RxStateful
class GalroTixListViewModel(override val kodein: Kodein) : KodeinAware {
  private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

  /**
   * While this holds no value, needsSubscription treats the status as not viewable.
   */
  val reportStatusSubject = createOptionalSubject<GalroTixStatus>(null)

  @RxState
  val viewTypeSelectModel =
      EnumSelectViewModel(MarketReportViewType.values()).apply {
        // The initial selection comes from the value stored in applicationPropertyRepository.
        selectItem(applicationPropertyRepository.selectMarketReportViewType)
      }

  @RxState val cellListViewModel = SectionedBindingListViewModel<BaseGalroTixCellModel>()

  @RxState val loadingSubject = createBooleanSubject()

  @RxState private val hasMoreSubject = createBooleanSubject(false)
  /**
   * The subject starts at false, so this getter has a value before any write.
   */
  var hasMore: Boolean
    get() = hasMoreSubject.requireValue()
    set(value) = hasMoreSubject.onNext(value)

  val pageSize = 20

  /**
   * The last page that added articles; 0 means none has been loaded yet, so nextPage is then 1.
   */
  @RxState private val pageNumberSubject = createIntSubject(0)
  private var pageNumber: Int
    get() = pageNumberSubject.requireValue()
    set(value) = pageNumberSubject.onNext(value)

  /**
   * Cached cells per view type, including the added viewing-condition, empty and more cells; each
   * of the three types starts empty.
   */
  private val cellsByViewType =
      mutableMapOf(
          MarketReportViewType.ALL_REPORTS to emptyList<BaseGalroTixCellModel>(),
          MarketReportViewType.BROWSABLE_REPORTS to emptyList<BaseGalroTixCellModel>(),
          MarketReportViewType.INFORMATION to emptyList<BaseGalroTixCellModel>(),
      )

  @RxState private val totalPageSubject = createIntSubject(0)
  private var totalPage: Int
    get() = totalPageSubject.requireValue()
    set(value) = totalPageSubject.onNext(value)

  private val moreCell = GalroTixMoreCellModel()

  private val instanceStateArticlesKey = "INSTANCE_STATE_ARTICLES_KEY"

  val firstPage get() = 1
  /**
   * Example: after page 2 adds articles, nextPage is 3. A page with no content leaves pageNumber
   * unchanged, so the same page number comes back.
   */
  val nextPage get() = pageNumber + 1

  /**
   * Clears only the given type's cells, but pageNumber and totalPage are shared by all types and
   * are reset too.
   */
  fun clearCells(reportType: MarketReportViewType) {
    cellsByViewType[reportType] = emptyList()
    pageNumber = 0
    totalPage = 0
  }

  fun getCellsFor(reportType: MarketReportViewType): List<BaseGalroTixCellModel> =
      cellsByViewType[reportType].orEmpty()

  /**
   * Each type's cells go in as an array under instanceStateArticlesKey joined with the enum name,
   * the same keys restoreInstanceState reads; page counters are not stored.
   */
  fun saveInstanceState(): Bundle =
      Bundle().apply {
        for (reportType in MarketReportViewType.values()) {
          putSerializable(
              "$instanceStateArticlesKey: ${reportType.name}",
              getCellsFor(reportType).toTypedArray()
          )
        }
      }

  fun restoreInstanceState(instanceState: Bundle) {
    for (reportType in MarketReportViewType.values()) {
      val key = "$instanceStateArticlesKey: ${reportType.name}"
      // API 33 and later use the typed getSerializable overload, and older versions use the
      // deprecated one. A missing value or one of another type gives null and leaves that type's
      // cache as it was.
      val cells =
          if (Build.VERSION.SDK_INT >= 33) {
            instanceState.getSerializable(key, Serializable::class.java)
                as? Array<BaseGalroTixCellModel>
          } else {
            @Suppress("DEPRECATION")
            instanceState.getSerializable(key) as? Array<BaseGalroTixCellModel>
          }
      cells?.let { cellsByViewType[reportType] = it.toList() }
    }
  }

  fun appendPage(
      marketReportViewType: MarketReportViewType,
      fintosNewArticlesList: SimplePage<GalroTix>,
      currentPage: Int
  ) {
    val newCells = mutableListOf<BaseGalroTixCellModel>()

    // A type absent from the map ends the call with nothing published, but all three types are
    // present from the start.
    val baseGalroTixCellModels = cellsByViewType[marketReportViewType] ?: return
    val currentArticlesCells =
        baseGalroTixCellModels.mapNotNull { it as? GalroTixCellModel }.toMutableList()
    fintosNewArticlesList.content.run {
      if (!this.isNullOrEmpty()) {
        currentArticlesCells += this.map { GalroTixCellModel(it) }
        pageNumber = currentPage
      }
    }
    newCells += currentArticlesCells

    // Example: an empty cache and a page with no content give [viewing condition, empty cell].
    if (newCells.isEmpty()) {
      val needSubscription = needsSubscription()
      newCells += GalroTixEmptyCellModel(needSubscription)
    } else {
      fintosNewArticlesList.totalPage.run {
        totalPage = this ?: 0

        // Example: currentPage 1 with totalPage 3 adds the more cell, while currentPage 3 does
        // not; a null totalPage counts as 0, which never adds it.
        if (currentPage < totalPage && currentArticlesCells.isNotEmpty()) {
          // 次ページもあり、表示中のリストがあれば追加
          newCells += moreCell
        }
      }
    }
    // The viewing-condition cell always goes first, whatever else the list holds.
    newCells.add(0, GalroTixViewingConditionCellModel())
    publishCells(newCells)
    cellsByViewType[marketReportViewType] = newCells
  }

  fun publishCells(cellModels: List<BaseGalroTixCellModel>) {
    cellListViewModel.items.onNext(cellModels)
  }

  /**
   * True only when the selected type is a browsable-report type and the status is missing or not
   * viewable; appendPage passes it to the empty cell.
   */
  fun needsSubscription(): Boolean {
    return viewTypeSelectModel.selectedValue.isBrowsableReport() &&
        reportStatusSubject.currentOptionalValue()?.isViewable != true
  }
}
