/*
 * Answers yes/no questions about the stored investor rank and brokerage account type, reading both
 * through applicationPropertyRepository each time a check runs. Most checks match a set of
 * InvestorRankType values; some match enum ordinals instead, and a few combine the rank with the
 * account type. Implementers only supply the repository, and there is no shared state or call
 * order beyond that. Checks differ on a missing rank: some answer false and others true, so
 * compare that case before swapping one check for a similar one.
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.enums.BrokerageAccountType.BROKERAGE
import jp.ne.alravel.sasanqua.enums.BrokerageAccountType.NON_BROKERAGE
import jp.ne.alravel.sasanqua.enums.InvestorRankType.BROKERAGE_A
import jp.ne.alravel.sasanqua.enums.InvestorRankType.BROKERAGE_B
import jp.ne.alravel.sasanqua.enums.InvestorRankType.BROKERAGE_C
import jp.ne.alravel.sasanqua.enums.InvestorRankType.BROKERAGE_D
import jp.ne.alravel.sasanqua.enums.InvestorRankType.BROKERAGE_E
import jp.ne.alravel.sasanqua.enums.InvestorRankType.CORPORATE
import jp.ne.alravel.sasanqua.enums.InvestorRankType.CORPORATE_WITH_TRADE
import jp.ne.alravel.sasanqua.enums.InvestorRankType.EMPLOYEE
import jp.ne.alravel.sasanqua.enums.InvestorRankType.NORMAL
import jp.ne.alravel.sasanqua.enums.InvestorRankType.NORMAL_WITH_NTB
import jp.ne.alravel.sasanqua.enums.InvestorRankType.OTC_MARGIN
import jp.ne.alravel.sasanqua.enums.InvestorRankType.OTC_MARGIN_WITH_NTB
import jp.ne.alravel.sasanqua.enums.InvestorRankType.RS
import jp.ne.alravel.sasanqua.enums.InvestorRankType.SO
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.KodeinAware

interface ApplicationPropertyProvider : KodeinAware {
  /**
   * Source of both stored values; every check calls read() on it again, so a newly stored rank is
   * seen by the next call.
   */
  val applicationPropertyRepository: UserSettingsRepository

  // Some checks match investor ranks by their ordinal position
  fun isNotExcludedRank(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    // With no stored rank this check answers false, unlike isNotRankGroupForBrokerage, where a
    // null ordinal falls to else and answers true.
    null -> false
    // Ordinal matching follows the declaration order of InvestorRankType, so inserting or
    // reordering enum entries changes which ranks these numbers hit.
    4, 8, 10, 11, 12, 13 -> false
    else -> true
  }

  /**
   * False only for OTC_MARGIN and OTC_MARGIN_WITH_NTB; a missing rank gives true.
   */
  fun isNotOtcMargin(): Boolean = !isOtcMargin()

  fun isNotSoOrRs(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO, RS -> false
    else -> true
  }

  /**
   * Besides the two ranks in its name, this also rejects SO and RS; a missing rank passes.
   */
  fun isNotCorporateOrEmployee(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO, CORPORATE, RS, EMPLOYEE -> false
    else -> true
  }

  fun isNotOtcMarginB(): Boolean = !isOtcMargin()

  fun isNotCorporateOrBrokerage(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    // Also rejects every BROKERAGE_ rank and CORPORATE_WITH_TRADE; a missing rank gives true.
    SO, CORPORATE, CORPORATE_WITH_TRADE, RS, EMPLOYEE, BROKERAGE_A, BROKERAGE_B, BROKERAGE_C, BROKERAGE_D, BROKERAGE_E -> false
    else -> true
  }

  fun isNotOtcMarginC(): Boolean = !isOtcMargin()

  fun isNotOtcMarginD(): Boolean = !isOtcMargin()

  /**
   * A missing rank gives false here.
   */
  fun isNormalRank(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    NORMAL, NORMAL_WITH_NTB -> true
    else -> false
  }

  fun isNotRs(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    RS -> false
    else -> true
  }

  fun isNotCorporateOrEmployeeRank(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO, CORPORATE, RS, EMPLOYEE -> false
    else -> true
  }

  fun canTradeNormalBrokerage(): Boolean {
    // A missing rank or account type lets the check pass. Example: NORMAL_WITH_NTB gives true with
    // BROKERAGE and false with NON_BROKERAGE, while plain NORMAL passes with either type.
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    return when (rank) {
      NORMAL -> true
      NORMAL_WITH_NTB -> when (type) {
        BROKERAGE -> true
        else -> false
      }
      else -> false
    }
  }

  fun isNotOtcMarginE(): Boolean = !isOtcMargin()

  fun canTradeNormalBrokerageCheck(): Boolean {
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    return when (rank) {
      NORMAL -> true
      NORMAL_WITH_NTB -> when (type) {
        BROKERAGE -> true
        else -> false
      }
      else -> false
    }
  }

  fun isNotCorporateOrRs(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    // A missing rank answers false.
    null -> false
    CORPORATE, RS -> false
    else -> true
  }

  /**
   * Shared by every OTC margin check; a missing rank counts as not OTC margin, so the negated
   * checks pass it.
   */
  private fun isOtcMargin(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    OTC_MARGIN_WITH_NTB, OTC_MARGIN -> true
    else -> false
  }

  fun isNotSoOrRsStrict(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO, RS -> false
    else -> true
  }

  fun isNotEmployee(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    EMPLOYEE -> false
    else -> true
  }

  fun isNotCorporateForAccount(): Boolean {
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    // Only CORPORATE fails, whatever the account type. This when over type has no else, so it only
    // compiles while BrokerageAccountType has just these two values; adding one makes every such
    // when stop compiling.
    return when (type) {
      BROKERAGE -> when (rank) {
        CORPORATE -> false
        else -> true
      }
      NON_BROKERAGE -> when (rank) {
        CORPORATE -> false
        else -> true
      }
    }
  }

  fun isNotRankGroupForBrokerage(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    // Rejects ordinal 5 on top of the isNotExcludedRank set, and a missing rank passes.
    4, 5, 8, 10, 11, 12, 13 -> false
    else -> true
  }

  fun isNotRankGroupForBrokerageAlt(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    4, 5, 8, 10, 11, 12, 13 -> false
    else -> true
  }

  fun isOtcMarginOnly(): Boolean = isOtcMargin()

  fun isNotCorporateOrEmployeeOnly(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    CORPORATE, EMPLOYEE -> false
    else -> true
  }

  fun isNotRankGroupNineToThirteen(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    // Rejects ordinal 9 rather than 5, next to the shared set.
    4, 8, 9, 10, 11, 12, 13 -> false
    else -> true
  }

  fun isNotRankGroupAlt(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    4, 5, 8, 10, 11, 12, 13 -> false
    else -> true
  }

  fun isNotOtcMarginG(): Boolean = !isOtcMargin()

  fun canTradeWithAccount(): Boolean {
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    // Each account type has its own allowed ranks, so one rank can flip: NORMAL passes on
    // NON_BROKERAGE but fails on BROKERAGE, while EMPLOYEE passes on both. A missing rank or type
    // gives true.
    return when (type) {
      BROKERAGE -> when (rank) {
        EMPLOYEE, NORMAL_WITH_NTB, OTC_MARGIN_WITH_NTB -> true
        else -> false
      }
      NON_BROKERAGE -> when (rank) {
        SO, EMPLOYEE, NORMAL, OTC_MARGIN -> true
        else -> false
      }
    }
  }

  fun isSo(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO -> true
    else -> false
  }

  fun isCorporateOrRsOrEmployee(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    CORPORATE, RS, EMPLOYEE -> true
    else -> false
  }

  fun isNormalRank2(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    NORMAL, NORMAL_WITH_NTB -> true
    else -> false
  }

  fun isNotOtcMarginF(): Boolean = !isOtcMargin()

  fun isNotRsNonBrokerage(): Boolean {
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    // Fails only for RS on a NON_BROKERAGE account; RS on BROKERAGE, or any missing value, passes.
    return if (type == NON_BROKERAGE) {
      when (rank) {
        RS -> false
        else -> true
      }
    } else true
  }

  fun isNotSoOrRsAlt(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    // Unlike isNotSoOrRs, a missing rank answers false.
    null -> false
    SO, RS -> false
    else -> true
  }

  fun isNotRsOnly(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    null -> false
    RS -> false
    else -> true
  }

  fun isNotRsOnlyAlt(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    null -> false
    RS -> false
    else -> true
  }

  fun isNotRsNonBrokeragePair(): Boolean {
    val rank = applicationPropertyRepository.investorRank.read() ?: return true
    val type = applicationPropertyRepository.brokerageAccountType.read() ?: return true
    // Pair equality compares both parts, so only RS together with NON_BROKERAGE gives false.
    return when (rank to type) {
      RS to NON_BROKERAGE -> false
      else -> true
    }
  }

  fun isNotSoOrRsPlain(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    SO, RS -> false
    else -> true
  }

  fun isOtcMarginAlt(): Boolean = isOtcMargin()

  fun isNotCorporateWithTradeOrRs(): Boolean = when (applicationPropertyRepository.investorRank.read()) {
    // A missing rank passes.
    CORPORATE, CORPORATE_WITH_TRADE, RS -> false
    else -> true
  }

  fun isNotExcludedRankAlt(): Boolean = when (applicationPropertyRepository.investorRank.read()?.ordinal) {
    4, 8, 10, 11, 12, 13 -> false
    else -> true
  }
}
