/*
 * Builds a sample SimplePage: 101 items at 20 per page round up to 6 pages.
 */
@file:JvmName("SimplePageKt")

package jp.ne.alravel.sasanqua.models

fun SimplePage<Any?>.makeMockInstance() = SimplePage<Any?>(
    null,
    1,
    20,
    101,
    6,
)
