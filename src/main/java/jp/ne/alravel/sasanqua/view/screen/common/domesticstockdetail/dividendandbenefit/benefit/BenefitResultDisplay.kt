/*
 * Extension functions that turn a BenefitResult into display strings. Each one falls back to a
 * string resource when its source field is null or empty, and otherwise formats the field.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.benefit

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.orStringResource
import jp.ne.alravel.sasanqua.models.BenefitResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

fun BenefitResult.formatCategories(context: Context): String {
    // A null list and an empty list both give the default label, so callers never see an empty
    // join.
    return if (this.categories.isNullOrEmpty()) {
        context.getString(R.string.label_format_default)
    } else {
        val localizedCategories = mutableListOf<String>()
        this.categories.forEach {
            localizedCategories.add(it.getLocalizedName(context))
        }
        // Each category is localized first, then joined with the resource separator; for example,
        // two categories become "A" + separator + "B".
        val separator = context.getString(R.string.common_cdot)
        localizedCategories.joinToString(separator)
    }
}

fun BenefitResult.firstImageUrl(context: Context): String? {
    return if (this.imageUrls.isNullOrEmpty()) {
        context.getString(R.string.common_empty)
    } else {
        this.imageUrls.first()
    }
}

fun BenefitResult.formatRequiredPrice(context: Context): String {
    return if (this.requiredPrice == null) {
        context.getString(R.string.label_format_default)
    } else {
        // The price goes through its toString form, is parsed into a fixed-fraction decimal and is
        // then formatted, with the result resolved against the context.
        FixedFractionDecimal.formatDecimal(
                FixedFractionDecimal.parse(
                        this.requiredPrice.toString())).orStringResource(context)
    }
}
