package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import io.reactivex.Observable

/**
 * sortLabel is a string resource id, resolved against the given context on every emission.
 */
fun Observable<MarginSelectionSortCellModel>.sortLabel(context: Context): Observable<String> =
  map {
    context.getString(it.sortLabel)
  }
