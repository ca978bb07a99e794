/*
 * Holds one quote entry in four nullable, mutable fields; copyTo overwrites every field of a
 * target StockQuote with this instance's values, nulls included.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

class StockQuote(
    var kh: BigDecimal? = null,
    var bidask: String? = null,
    var khflag: String? = null,
    var khqnt: BigDecimal? = null
) : Model, Copyable<StockQuote> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Assigns reference by reference, so the target ends up sharing these BigDecimal objects.
     */
    override fun copyTo(model: StockQuote) {
        model.kh = kh
        model.bidask = bidask
        model.khflag = khflag
        model.khqnt = khqnt
    }
}
