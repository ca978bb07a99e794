/*
 * Holds the descriptive attributes of one market index. copyTo refreshes an existing instance in
 * place, field by field, and primaryKey exposes the code as its identity.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.SymbolType
import jp.ne.alravel.sasanqua.enums.ValueType

data class MarketIndex(
    override var code: String,
    var shortName: String? = null,
    var id: String? = null,
    override var exchange: ExchangeType? = null,
    override var name: String? = null,
    override var isDelisting: Boolean = false,
    override var symbolType: SymbolType = SymbolType.MARKET_INDEX,
    var quickCode: String? = null,
    var displayDigit: Int? = null,
    var countryCode: String? = null,
    var type: IndexType? = null,
    var valueType: ValueType? = null,
    var indexProductType: IndexProductType? = null
) : Model, Copyable<MarketIndex>, Symbol {
    /**
     * Assigns all thirteen constructor properties onto model, symbolType included, so the target
     * ends up holding the same values as this instance; a new property must be added here or it is
     * left stale on the target.
     */
    override fun copyTo(model: MarketIndex) {
        with(model) {

            code = this@MarketIndex.code
            shortName = this@MarketIndex.shortName
            id = this@MarketIndex.id
            exchange = this@MarketIndex.exchange
            name = this@MarketIndex.name
            isDelisting = this@MarketIndex.isDelisting
            symbolType = this@MarketIndex.symbolType
            quickCode = this@MarketIndex.quickCode
            displayDigit = this@MarketIndex.displayDigit
            countryCode = this@MarketIndex.countryCode
            type = this@MarketIndex.type
            valueType = this@MarketIndex.valueType
            indexProductType = this@MarketIndex.indexProductType
        }
    }

    /**
     * Only code forms the key, so two indexes that differ in any other field map to the same key.
     */
    override val primaryKey: Any
        get() = code

    companion object {

        private const val serialVersionUID = 1L
    }
}
