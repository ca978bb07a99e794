/*
 * Declares the two vertical positions UP and DOWN as enum constants.
 */
package jp.ne.alravel.sasanqua.view.components

@Suppress("unused")
enum class ArrowVerticalPosition {
    UP, DOWN
}
