package jp.ne.alravel.sasanqua.view.screen.menu

/**
 * The state of a modal that slides in: the views it animates.
 */
typealias AnimationModalViewModel = ScreenViewModel

/**
 * The view of a modal that slides in.
 */
typealias AnimationModalFragmentUI = SpacedLayout
