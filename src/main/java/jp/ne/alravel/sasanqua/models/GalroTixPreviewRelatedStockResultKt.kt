/*
 * Holds a mock factory for related-stock results, exposed to Java under a fixed class name.
 */
@file:JvmName("GalroTixPreviewRelatedStockResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * Receiver unused; each call builds a fresh instance with a fixed code on the TSE exchange.
 */
fun GalroTixPreviewRelatedStockResult.makeMockInstance(): GalroTixPreviewRelatedStockResult {

    return GalroTixPreviewRelatedStockResult(
            code = "6541",
            exchange = ExchangeType.TSE
    )
}
