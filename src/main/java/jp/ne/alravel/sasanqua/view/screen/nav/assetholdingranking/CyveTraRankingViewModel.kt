/*
 * Keeps the ranking screen's reactive state. A single BehaviorSubject holds the ascending and
 * descending card lists as a pair, and the asc, desc and combined observables all map from it, so
 * one push to rankingItems updates every list. The brokerage checks read the property repository
 * on each access instead of caching a value.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.BrokerageAccountType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.behaviorSubjectOf
import simplex.laguna.core.rx.createBooleanSubject
import io.reactivex.Observable

class CyveTraRankingViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

  var rankIndex: Int = 0

  override val applicationPropertyRepository : ApplicationPropertyRepository by instance()

  val loadingSubject: BehaviorSubject<Boolean> = behaviorSubjectOf(false)
  /**
   * Starts as two empty lists, so each mapped observable gives new subscribers an empty list
   * before any data arrives.
   */
  val rankingItems: BehaviorSubject<Pair<List<CyveTraRankingCardViewModel>, List<CyveTraRankingCardViewModel>>> = BehaviorSubject.createDefault(emptyList<CyveTraRankingCardViewModel>() to emptyList())
  val cyveTraAsc: Observable<List<CyveTraRankingCardViewModel>> = rankingItems.map { it.first }
  val cyveTraDesc: Observable<List<CyveTraRankingCardViewModel>> = rankingItems.map { it.second }
  /**
   * Ascending cards come first: with 3 ascending and 2 descending cards this emits 5, the
   * ascending 3 leading.
   */
  val assetHoldings: Observable<List<CyveTraRankingCardViewModel>> = rankingItems.map { it.first + it.second }
  /**
   * Same instance as loadingSubject, so a value pushed under either name reaches subscribers of
   * both.
   */
  val refreshSubject: BehaviorSubject<Boolean> = loadingSubject

  /**
   * 下落タブ（2番目のタブ）を表示中か
   */
  val isAscendingSelected: BehaviorSubject<Boolean> = createBooleanSubject(false)

  // The falling tab lists the ascending ranking, the rising tab the descending one
  val ascItems get() = cyveTraAsc
  val descItems get() = cyveTraDesc

  /**
   * The stock lookup asks for the brokerage-designated market only for direct customers: neither
   * a brokerage (intermediary) account nor a brokerage investor rank.
   */
  val isDiTriggered: Boolean
    get() = applicationPropertyRepository.brokerageAccountType.read() == BrokerageAccountType.BROKERAGE
  /**
   * False when no investor rank is stored, because the safe calls yield null and null is not true.
   */
  val isDiActive: Boolean
    get() = applicationPropertyRepository.investorRank.read()?.name?.startsWith("BROKERAGE") == true
}
