/*
 * Holds the state of the selection screen: which chart slot is being edited (main or sub, plus
 * sortOrder), the selectable indicators, the disabled ones, and the selected index in an Rx
 * subject. update must run before getPayload, because getPayload reads the subject's current value
 * and uses it as an index into indicatorTypes.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator

import app.mapping.enums.selectableMainIndicators
import app.mapping.enums.selectableSubIndicators
import jp.ne.alravel.sasanqua.enums.IndicatorType
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.requireValue

@RxStateful
public class SelectIndicatorViewModel {
  private var isMain: Boolean = false
  private var sortOrder = 0
  @RxState
  val selectionSubject = createIntSubject()
  var indicatorTypes = emptyArray<IndicatorType>()
    private set
  var disabledIndicators = emptyList<IndicatorType>()
    private set

  /**
   * For example, after update(2, list, true, 1), this returns (true, 1,
   * selectableMainIndicators[2]). An index outside indicatorTypes throws here.
   */
  fun getPayload() =
      SelectedIndicatorPayload(
          isMain,
          sortOrder,
          indicatorTypes[selectionSubject.requireValue()]
      )

  fun update(index: Int, disableList: List<IndicatorType>, isMain: Boolean, sortOrder: Int) {
    selectionSubject.onNext(index)
    disabledIndicators = disableList
    this.isMain = isMain
    this.sortOrder = sortOrder
    // The list depends on isMain. The index emitted above is not checked against it.
    indicatorTypes = if (isMain) selectableMainIndicators(IndicatorType) else selectableSubIndicators(IndicatorType)
  }
}
