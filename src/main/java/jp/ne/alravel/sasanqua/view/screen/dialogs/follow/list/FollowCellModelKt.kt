/*
 * Maps a stream of follow cell models to display strings of each follow's creation time.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.Follow
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapNullable
import simplex.laguna.core.rx.mapStringOrDefault

/**
 *  Data from model convert to string for display in view.
 */
fun <T : FollowCellModel> Observable<RxOptional<T>>.createdDatetime(context: Context): Observable<String> {
  // createdTime is parsed with the fixed pattern below and reformatted with the date_pattern_mdhmm
  // string resource; mapStringOrDefault then yields the String stream.
  return mapNullable { model ->
    val date = DateFormatter.parse((model?.follow as Follow).createdTime, "yyyy-MM-dd HH:mm:ss")
    DateFormatter.format(date, context.getString(R.string.date_pattern_mdhmm))
  }.mapStringOrDefault()
}
