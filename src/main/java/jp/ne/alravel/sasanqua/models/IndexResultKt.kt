/*
 * Supplies a fixed sample IndexResult under the Java class name IndexResultKt.
 */
@file:JvmName("IndexResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.ValueType

/**
 * Ignores the receiver's values and builds a new instance with constant prices, identifiers and
 * names and an empty interval list, so every call yields the same data.
 */
fun IndexResult.makeMockInstance() : IndexResult {
    return IndexResult(
        closePrice= "2467.4",
        closePriceDate= "2021-12-15",
        code= "@@INDU/U",
        countryCode= "AUS",
        digit= 1,
        hasHistoricalOhlc= true,
        highPrice= "2599.2",
        id= "AS30",
        indexProductType= IndexProductType.STOCK,
        lowPrice= "2511.4",
        name= "オーストラリア・全普通株指数",
        openPrice= "2565.1",
        shortName= "豪全普通株指数",
        supportIntervalTypeList= emptyList(),
        type= IndexType.DOMESTIC_INDEX,
        valueType= ValueType.PRICE
    )
}
