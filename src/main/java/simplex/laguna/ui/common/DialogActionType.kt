package simplex.laguna.ui.common

/**
 * The button or action that ended a dialog: OK is the default button, CANCEL and NEUTRAL the
 * others, CLOSE a close by the user, FORCE_CLOSE a close made by the app.
 */
enum class DialogActionType {
    OK,
    CANCEL,
    NEUTRAL,
    CLOSE,
    FORCE_CLOSE
}
