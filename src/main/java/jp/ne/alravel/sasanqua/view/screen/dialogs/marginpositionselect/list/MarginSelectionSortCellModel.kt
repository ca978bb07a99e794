/*
 * Model for the sort row: a string resource id for the label, plus two BehaviorSubjects that hold
 * the primary and secondary sort keys. They start at ascending limited date and descending profit,
 * so subscribers get a value at once.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import simplex.laguna.core.rx.RxOptional

fun Observable<MarginSelectionSortCellModel>.sortLabel(context: Context): Observable<String> =
  map {
    // Resolves sortLabel with the given context on each emission; an id with no resource makes
    // getString throw.
    context.getString(it.sortLabel)
  }

class MarginSelectionSortCellModel(
  val sortLabel: Int
) : BaseMarginHoldingSelectionCellModel() {
  override val diffIdentifier: Any get() = "MarginSelectionSortCellModel"

  val primarySortKey: BehaviorSubject<RxOptional<MarginOrderSortKey>> =
    BehaviorSubject.createDefault(RxOptional(MarginOrderSortKey.ASC_LIMITED_DATE))
  val secondarySortKey: BehaviorSubject<RxOptional<MarginOrderSortKey>> =
    BehaviorSubject.createDefault(RxOptional(MarginOrderSortKey.DESC_PROFIT))

  companion object
}
