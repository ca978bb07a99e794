package simplex.laguna.ui.views

/**
 * What a bottom corner key of the number pad does.
 */
enum class NumberPadButtonBehavior {
    DECIMAL_POINT,
    INITIALIZE,
    CHANGE_SIGN,
    APPEND_HUNDRED,
    CUSTOM
}
