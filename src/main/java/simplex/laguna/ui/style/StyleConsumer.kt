package simplex.laguna.ui.style

/**
 * Receives a ViewStyle through accept.
 */
interface StyleConsumer {
    fun accept(style: ViewStyle)
}
