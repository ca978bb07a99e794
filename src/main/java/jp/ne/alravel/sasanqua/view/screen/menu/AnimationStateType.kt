/*
 * States carried by animation requests through the modal's subject.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

enum class AnimationStateType {
    INITIATE,
    WAIT,
    START,
    WORKING,
    STATE_END
}
