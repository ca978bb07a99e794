/*
 * Mutable favorite entry that can overwrite another instance through copyTo and exposes a
 * composite primary key.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.SymbolType

data class FavoriteSymbol(
        var groupId: Int,
        var code: String,
        var exchangeCode: String,
        var symbolType: SymbolType? = null,
        var sortOrder: Int
) : Model, Copyable<FavoriteSymbol> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Copies all five fields, so a null symbolType here clears the target's value.
     */
    override fun copyTo(model: FavoriteSymbol) {
        model.groupId = groupId
        model.code = code
        model.exchangeCode = exchangeCode
        model.symbolType = symbolType
        model.sortOrder = sortOrder
    }

    /**
     * Keys on group, code and exchange code only, so entries differing just in symbolType or
     * sortOrder share a key.
     */
    override val primaryKey: Any
        get() = Triple(groupId, code, exchangeCode)

}
