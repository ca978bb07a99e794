/*
 * Mutable start and end X and Y coordinates for an animation, all zero by default.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

class AnimationOffsets {
    /**
     * 開始X座標
     */
    var fromX = 0f

    /**
     * 終了X座標
     */
    var toX = 0f

    /**
     * 開始Y座標
     */
    var fromY = 0f

    /**
     * 終了Y座標
     */
    var toY = 0f
}
