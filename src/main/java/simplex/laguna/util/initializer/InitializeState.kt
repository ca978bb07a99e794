package simplex.laguna.util.initializer

/**
 * Where a run of the AppInitializer stands: reserved by execute(), then initializing, then
 * initialized or failed; a cancelled run goes back to NOT_INITIALIZE.
 */
enum class InitializeState {
    NOT_INITIALIZE,
    INITIALIZE_RESERVED,
    INITIALIZING,
    INITIALIZED,
    INITIALIZE_ERROR
}
