package simplex.laguna.ui.extensions

/**
 * How a modal is placed in the activity's content: FULL_SCREEN replaces the current content,
 * OVER_FULL_SCREEN is added on top of it.
 */
enum class ModalPresentationStyle {
    FULL_SCREEN,
    OVER_FULL_SCREEN
}
