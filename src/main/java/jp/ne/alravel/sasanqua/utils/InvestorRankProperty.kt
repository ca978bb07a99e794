/*
 * Stores an investor rank as its rawValue string, writing "0" for null, and reads it back through
 * InvestorRankType.fromRawValue.
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.enums.InvestorRankType

class InvestorRankProperty(
  accessor: PrefStore,
  override val key: String
) : PrefProperty<InvestorRankType?>(accessor) {

  override fun format(value: InvestorRankType?): String {
    return value?.rawValue ?: "0"
  }

  override fun parse(string: String?): InvestorRankType? {
    return InvestorRankType.fromRawValue(string)
  }
}
