/*
 * Models one stock cell on the search-top list: a fixed name, code and exchange types, plus a
 * price change ratio subject that other code pushes values into. The label, the ratio text and the
 * ratio color are built on request from a Context, and the text and color streams follow every
 * later ratio value.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic

import android.content.Context
import app.mapping.enums.marketLabel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseSearchTopCell
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.withDefaultValue
import simplex.laguna.ui.rx.changeColorByContext

open class NavSearchTopCellModel(
    val name: String?,
    val stockCode: String,
    val exchangeType: ExchangeType,
    val primaryExchangeType: ExchangeType
) : BaseSearchTopCell() {

    private val priceChangeRatio = createOptionalSubject<FixedFractionDecimal>(null)
    val priceChangeRatioSubject: BehaviorSubject<RxOptional<FixedFractionDecimal>>
        get() = priceChangeRatio

    /**
     * Falls back to the common_empty string when marketLabel gives null.
     */
    fun getExchangeLabel(context: Context) = exchangeType.marketLabel(context, primaryExchangeType) ?: context.getString(R.string.common_empty)

    /**
     * Formats the ratio to two fraction digits, uses withDefaultValue when no ratio is set, then
     * applies putUnitPercent.
     */
    fun getPriceChangeRatioText(context: Context): Observable<String> = priceChangeRatio
            .mapOptional { decimal -> FixedFractionDecimal.formatDecimal(decimal, 2, true) }
            .withDefaultValue()
            .putUnitPercent(context)


    fun getPriceChangeRatioColor(context: Context): Observable<Int> {
        return priceChangeRatio
                .mapOptional { it?.decimal }
                .changeColorByContext(context)
    }
}
