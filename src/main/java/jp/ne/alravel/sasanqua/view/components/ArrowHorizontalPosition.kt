/*
 * Declares the three horizontal positions LEFT, CENTER and RIGHT as enum constants.
 */
package jp.ne.alravel.sasanqua.view.components

@Suppress("unused")
enum class ArrowHorizontalPosition {
    LEFT, CENTER, RIGHT
}
