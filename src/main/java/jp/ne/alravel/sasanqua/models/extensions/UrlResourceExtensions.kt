/*
 * Looks up a string resource by its name at runtime and formats it with the given arguments.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.UrlResource

fun UrlResource.Companion.url(
    context: Context,
    key: String,
    vararg formatArgs: Any?
): String {
    // getIdentifier returns 0 when no string resource has that name.
    val identifier = context.resources.getIdentifier(key, "string", context.packageName)
    return context.getString(identifier, *formatArgs)
}

fun UrlResource.Companion.url(
    context: Context,
    key: ExternalUrl,
    vararg formatArgs: Any?
): String {
    return url(context, key.rawValue, *formatArgs)
}
