/*
 * Models one favorite-stock row: the stock detail it was built from, a registered-alert flag, and
 * price subjects that applyPrice fills. applyPrice pushes last price, change, change ratio and
 * time into their own subjects. It then folds the price into the current update model and emits
 * the result, so observers of updateModel get a new model on each price.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list

import java.math.BigDecimal
import java.time.LocalTime
import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPriceUpdateModel
import list.RowItem
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue

class DomesticFavoriteStockCellModel(rowIndex: Int, val data: FavoriteStockDetailResult,isRegisteredAlert:Boolean) : RowItem(rowIndex) {

    /**
     * Seeded with the constructor value, so isRegisteredAlert has a value from creation on.
     */
    val registeredAlertSubject = createBooleanSubject(isRegisteredAlert)

    val lastPrice = createOptionalSubject<BigDecimal>()
    val lastPriceTime = createOptionalSubject<LocalTime>()
    val change = createOptionalSubject<BigDecimal>()
    val changeRatio = createOptionalSubject<BigDecimal>()
    /**
     * 四本値のリアルタイム更新などを反映させる
     */
    val updateModel = createOptionalSubject(QuickListPriceUpdateModel())

    val detail get() = data

    /**
     * 提供された価格情報を自身に反映する
     * @param price データソース
     */
    fun applyPrice(price: QuickListPrice) {
        lastPrice.onNextOptional(price.lastPrice)
        change.onNextOptional(price.change)
        changeRatio.onNextOptional(price.changeRatio)
        lastPriceTime.onNextOptional(price.lastPriceTime)

        // If updateModel holds no value, the four price fields are still set, but the model step
        // is skipped.
        val model = updateModel.currentOptionalValue() ?: return
        val newModel = model.update(price)
        updateModel.onNextOptional(newModel)
    }

    fun isRegisteredAlert():Boolean{
        // Reads the flag's current value, which setRegisteredAlert last emitted or the constructor
        // seeded.
        return registeredAlertSubject.requireValue()
    }

    fun setRegisteredAlert(registeredAlert: Boolean){
        registeredAlertSubject.onNext(registeredAlert)
    }
}
