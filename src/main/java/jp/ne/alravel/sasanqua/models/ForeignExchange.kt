/*
 * Describes a mutable foreign exchange symbol keyed by its code, with the symbol type defaulting
 * to FX. copyTo overwrites another instance's properties with this one's values.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.SymbolType

/**
 * 外国為替.
 *
 * @property code コード.
 * @property exchange 取引所.
 * @property isDelisting 上場廃止.
 * @property name 名称.
 * @property quoteDigit 気配値桁数.
 * @property symbolType 種別.
 */
data class ForeignExchange(
    override var code: String,
    override var exchange: ExchangeType? = null,
    override var name: String? = null,
    override var isDelisting: Boolean = false,
    override var symbolType: SymbolType = SymbolType.FX,
    var quoteDigit: Int? = null
) : Model, Copyable<ForeignExchange>, Symbol {

    /**
     * Reads code on each access, so reassigning the mutable code also changes the key.
     */
    override val primaryKey: Any
        get() = code

    /**
     * Copies all six properties onto the target in place, including quoteDigit, the only one not
     * declared with override. The target ends up matching this instance field by field, and this
     * instance is unchanged.
     */
    override fun copyTo(model: ForeignExchange) {
        model.code = this.code
        model.exchange = this.exchange
        model.name = this.name
        model.isDelisting = this.isDelisting
        model.symbolType = this.symbolType
        model.quoteDigit = this.quoteDigit
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }

}
