/*
 * Serializable code, optional exchange and id, plus an internal mock factory for tests.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

data class RegisterFavoriteStockParam(
    val code: String,
    val exchange: ExchangeType? = null,
    val id: Int
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * テスト用Mockインスタンス生成
 */
internal fun RegisterFavoriteStockParam.makeMockInstance() : RegisterFavoriteStockParam {
    return RegisterFavoriteStockParam(
        code = "7203",
        exchange = ExchangeType.TSE,
        id = 1
    )
}
