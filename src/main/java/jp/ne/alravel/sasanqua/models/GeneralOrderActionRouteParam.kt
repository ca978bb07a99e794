/*
 * Bundles order-action parameters in three mutable slots for domestic stock, foreign stock and
 * domestic investment; any combination, including none, may be set.
 */
package jp.ne.alravel.sasanqua.models

class GeneralOrderActionRouteParam(

    var domesticStockOrderActionParam: DomesticStockOrderActionParam? = null,

    var foreignStockOrderActionParam: ForeignStockOrderActionParam? = null,

    var domesticInvestmentOrderActionParam: DomesticInvestmentOrderActionParam? = null,

) : Model, Copyable<GeneralOrderActionRouteParam> {
    /**
     * Overwrites every slot on the target, nulls included, so both objects then share the same
     * parameter objects.
     */
    override fun copyTo(model: GeneralOrderActionRouteParam) {
        model.domesticStockOrderActionParam = domesticStockOrderActionParam
        model.foreignStockOrderActionParam = foreignStockOrderActionParam
        model.domesticInvestmentOrderActionParam = domesticInvestmentOrderActionParam
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
