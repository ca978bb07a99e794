package simplex.laguna.ui.style

/**
 * Receives a ViewStyle2 through accept.
 */
interface StyleConsumer {
    fun accept(style: ViewStyle2)
}
