/*
 * Side the modal slides in from and back out to.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

enum class Direction {
    LEFT,
    RIGHT
}
