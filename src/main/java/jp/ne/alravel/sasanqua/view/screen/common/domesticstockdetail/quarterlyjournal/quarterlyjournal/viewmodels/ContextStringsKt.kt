/*
 * Adds a fallback chain that ends in an Android string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import androidx.annotation.StringRes
import jp.ne.alravel.sasanqua.R

/**
 * Takes the receiver, then emptyDefault, then the resource, stopping at the first non-null, so an
 * empty receiver string is returned as "".
 */
internal fun String?.stringOrDefault(context: Context, emptyDefault: String?, @StringRes default: Int = R.string.empty_default) = this ?: emptyDefault
?: context.getString(default)
