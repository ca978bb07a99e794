/*
 * Stores a brokerage account type as its raw string and reads it back through
 * BrokerageAccountType.parse; a null value is written as "0".
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.enums.BrokerageAccountType

class AccountTypePref(accessor: PrefStore, override val key: String) : PrefProperty<BrokerageAccountType?>(accessor) {
    override fun parse(string: String?): BrokerageAccountType? {
        return BrokerageAccountType.parse(string)
    }

    override fun format(value: BrokerageAccountType?): String {
        return value?.rawValue ?: "0"
    }
}
