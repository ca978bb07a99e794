/*
 * Builds a fixed sample analysis result; Java callers see it under this class name.
 */
@file:JvmName("SettlementPerformanceAnalysisResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * The receiver's fields are ignored.
 */
fun SettlementPerformanceAnalysisResult.makeMockInstance(): SettlementPerformanceAnalysisResult =
    SettlementPerformanceAnalysisResult(
        code = "8604",
        contents = null,
        publishDateTime = "2021-12-02 15:00:00"
    )
