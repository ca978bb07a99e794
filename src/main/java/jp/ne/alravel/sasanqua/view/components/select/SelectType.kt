/*
 * Declares the two selection modes a select component can use: RADIO or CHECK_BOX.
 */
package jp.ne.alravel.sasanqua.view.components.select

enum class SelectType {
    RADIO,
    CHECK_BOX
}
