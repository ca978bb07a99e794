/*
 * Holds an editable list of pairs, each matching one regulation type with its trading regulations.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation

import jp.ne.alravel.sasanqua.enums.RegulationType
import jp.ne.alravel.sasanqua.models.TradingRegulation

class TradingRegulationGroups {

    val groups: MutableList<Pair<RegulationType, List<TradingRegulation>>> = listOf<Pair<RegulationType, List<TradingRegulation>>>().toMutableList()
}
