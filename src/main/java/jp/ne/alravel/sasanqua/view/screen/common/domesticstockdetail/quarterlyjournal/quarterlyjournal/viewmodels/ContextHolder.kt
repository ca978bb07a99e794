package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import jp.ne.alravel.sasanqua.R

interface ContextHolder {
    val applicationContext: Context

    /**
     * Null and empty both become empty_default; withCommonEmpty replaces only null and keeps an
     * empty string.
     */
    fun withEmptyDefault(str: String?): String {
        return if (str.isNullOrEmpty()) {
            applicationContext.getString(R.string.empty_default)
        } else str
    }

    fun withCommonEmpty(str: String?): String {
        return str ?: applicationContext.getString(R.string.common_empty)
    }

}
