package simplex.laguna.core.rx

import java.io.Serializable

/**
 * Wraps a possibly null value so that it can pass through Rx streams, eg BehaviorSubject<RxOptional<String?>>
 */
data class RxOptional<out T>(
        val value: T?
) : Serializable
