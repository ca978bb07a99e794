/*
 * Mutable market record keyed by exchange code plus code; copyTo overwrites a target with all four
 * fields.
 */
package jp.ne.alravel.sasanqua.models

data class Market(
    var exchangeCode: String,
    var code: String,
    var name: String? = null,
    var nameEng: String? = null
) : Model, Copyable<Market> {

    /**
     * Pair equality means two markets share a key only when both codes match.
     */
    override val primaryKey: Any get() {
        return Pair(exchangeCode, code)
    }

    override fun copyTo(model: Market) {
        model.exchangeCode = exchangeCode
        model.code = code
        model.name = name
        model.nameEng = nameEng
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
