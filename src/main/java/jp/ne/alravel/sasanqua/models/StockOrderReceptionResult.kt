/*
 * Serializable result of an order reception. Every field is nullable with a null default, so any
 * subset can be set by name. An extension builds a fixed sample instance for tests or previews.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.UnitType
import java.io.Serializable

data class StockOrderReceptionResult(
    val doubleRequestToken: String? = null,
    val expDate: String? = null,
    val isReserved: Boolean? = null,
    val marketType: ExchangeType? = null,
    val name: String? = null,
    val orderAcceptNo: String? = null,
    val unitType: UnitType? = null
): Serializable {
    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * instances fail to deserialize.
     */
    companion object { private const val serialVersionUID: Long = 1 }
}


/**
 * Ignores the receiver's fields and returns a new instance whose positional literals follow the
 * constructor order.
 */
fun StockOrderReceptionResult.makeMockInstance(): StockOrderReceptionResult {
    return StockOrderReceptionResult(
        "aaa"
        , "2020-03-04"
        , true
        , ExchangeType.TSE
        , "花王"
        , "1234567"
        , UnitType.STOCK
    )
}
