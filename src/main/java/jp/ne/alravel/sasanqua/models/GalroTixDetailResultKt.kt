/*
 * Holds a mock factory for detail results; JvmName fixes the class name Java callers see.
 */
@file:JvmName("GalroTixDetailResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * Ignores the receiver and always returns a new instance with hard-coded ID and URL.
 */
fun GalroTixDetailResult.makeMockInstance(): GalroTixDetailResult {

    return GalroTixDetailResult(
            reportId = "368088",
            url = "https://XXXXXX.pdf?YYY=ZZZ"
    )
}
