/*
 * Returns a new Aina with all four fields null, equal to Aina(); the receiver is not read.
 */
package jp.ne.alravel.sasanqua.models

/**
 * モックデータ作成
 * @return データ
 */
fun Aina.makeMockInstance(): Aina {
    return Aina(
        internalId = null,
        investorRank = null,
        messages = null,
        statusCode = null
    )
}
