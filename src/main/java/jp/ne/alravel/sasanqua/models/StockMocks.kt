/*
 * Builds a fixed Stock for tests, and JvmName sets the class name Java callers use.
 */
@file:JvmName("StockKt")

package jp.ne.alravel.sasanqua.models

import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * テスト用のモックインスタンスを生成する拡張関数
 */
fun Stock.makeMockInstance(): Stock {
  // The arguments are positional, so they must follow Stock's constructor order.
  return Stock(
    "8604",
    "2995.5",
    LocalTime.parse("15:00:00"),
    ExchangeType.TSE,
    true,
    "ﾌﾟﾗｲﾑ",
    10000L,
    "サンプル商事",
    "25",
    "1.01",
    "7100",
    "サンプル",
    10000L,
    10000L
  )
}
