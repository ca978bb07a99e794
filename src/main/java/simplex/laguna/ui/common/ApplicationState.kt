/*
 * Names the application's lifecycle states, including a reserved-pause step before paused.
 */
package simplex.laguna.ui.common

enum class ApplicationState {
    UNDEFINED,
    CREATED,

    RESUMED,
    PAUSE_RESERVED,
    PAUSED,
    ;
}
