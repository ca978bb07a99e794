/*
 * Supplies an empty mock position result.
 */
package jp.ne.alravel.sasanqua.models

/**
 * Ignores the receiver and returns an instance whose fields are all null.
 */
fun ForeignStockPositionResultV2.makeMockInstance(): ForeignStockPositionResultV2 {
    return ForeignStockPositionResultV2()
}
