/*
 * Stores a date as its epoch milliseconds in decimal text; null is written as "0", so it reads
 * back as Date(0) rather than null.
 */
package jp.ne.alravel.sasanqua.utils

import java.util.Date

class DatePref(accessor: PrefStore, override val key: String) : PrefProperty<Date?>(accessor) {
    override fun parse(string: String?): Date? {
        return string?.toLong()?.let { Date(it) }
    }

    override fun format(value: Date?): String {
        return "${(value?.time ?: 0)}"
    }
}
