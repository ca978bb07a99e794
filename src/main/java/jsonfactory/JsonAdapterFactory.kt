package jsonfactory

/**
 * Moshi's adapter factory for Kotlin classes (constructor parameters, defaults, nullability),
 * from the moshi-kotlin artifact.
 */
typealias JsonAdapterFactory = com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
