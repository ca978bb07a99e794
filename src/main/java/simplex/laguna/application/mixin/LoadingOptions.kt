/*
 * Per-task flags and error handler that APIMixin's callbacks read back.
 */
package simplex.laguna.application.mixin

class LoadingOptions(
    val blockScreen: Boolean,
    val blockView: Boolean,
    val errorHandler: ((Exception) -> Boolean)?
)
