/*
 * Shared state between fragment and view: the fragment pushes the StockNews item into news, and
 * the view subscribes to it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import jp.ne.alravel.sasanqua.models.StockNews
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject

class ForeignNewsDetailViewModel {

    var news = createSubject<RxOptional<StockNews>>()
}
