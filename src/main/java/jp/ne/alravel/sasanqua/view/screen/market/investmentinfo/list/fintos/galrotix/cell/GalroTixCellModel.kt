/*
 * Models one report row and supplies Rx helpers that turn a stream of optional models into the
 * strings a cell binds: the report title, and a line joining the publish time with the authors.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToString
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.models.GalroTix

fun Observable<RxOptional<GalroTixCellModel>>.galroTixTitle(): Observable<String> {
    return this.mapOptional { it?.data?.title }.mapToString()
}

/**
 * A missing date and a null or empty author list each become the empty_default string; otherwise
 * the authors are joined by the common_cdot string, so authors A and B give the date,
 * common_whiteSpace, then A, separator, B.
 */
fun Observable<RxOptional<GalroTixCellModel>>.authorAndPublishedDate(context: Context): Observable<String> {
    return this.mapOptional {
        val publishedDate = it?.data?.publishDateTime?.toMonthDayHourMinuteString(context) ?: context.getString(R.string.empty_default)
        val author = if (it?.data?.author.isNullOrEmpty())
            context.getString(R.string.empty_default)
        else
            it?.data?.author?.joinToString(context.getString(R.string.common_cdot))
        publishedDate + context.getString(R.string.common_whiteSpace) + author
    }.mapToString()
}

class GalroTixCellModel(val data: GalroTix) : BaseGalroTixCellModel() {

  override val diffIdentifier: Any
    get() = "GalroTixCellModel"

  /**
   * Always false, so this model never reports equal contents to any object.
   */
  override fun isEqualsToObject(o1: Any): Boolean = false
}
