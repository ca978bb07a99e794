/*
 * Describes one foreign stock search hit: code, exchange name, exchange region, display name and
 * ticker. All are nullable, and the class is Serializable with a pinned version.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeRegion

/**
 * 海外株式検索
 */
data class SearchedForeignStockResult(
    /** 証券コード */
    val code: String? = null,
    /** 市場名 */
    val exchangeName: String? = null,
    /** 地域 */
    val exchangeRegion: ExchangeRegion? = null,
    /** 銘柄名 */
    val name: String? = null,
    /** ティッカーコード */
    val ticker: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * テスト用のモックインスタンスを生成する
 */
fun SearchedForeignStockResult.makeMockInstance(): SearchedForeignStockResult {
    // Arguments bind by position as code, exchangeName, exchangeRegion, name, ticker; reordering
    // the fields would silently swap the strings.
    return SearchedForeignStockResult(
        "A0001", "NASDAQ", ExchangeRegion.USA,
        "\uff71\uff8e\uff9e\uff6f\uff84\uff65\uff97\uff8e\uff9e\uff97\uff84\uff98\uff70\uff7d\uff9e", "ABT"
    )
}
