package simplex.laguna.ui.common

/**
 * popToRoot checks this on the topmost visible child fragment and stops without popping or
 * emitting any event when canPop returns false.
 */
interface BackGuard {

    /**
     * Callback invoked to determine whether back navigation should proceed.
     */
    fun canPop(): Boolean = true
}
