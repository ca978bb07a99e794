/*
 * Sealed set of five ways to describe a margin holding choice: by code, by code with an optional
 * name, or by cell model. A when over it must handle each case.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel

sealed class MarginHoldingSelection {
    class NamedCode(val code: String, val name: String?) : MarginHoldingSelection()
    class CellModel(val cellModel: MarginHoldingTypeCellModel) : MarginHoldingSelection()
    class Code(val code: String) : MarginHoldingSelection()

    class CodeSelection(val code: String) : MarginHoldingSelection()
    class CellModelSelection(val cellModel: MarginHoldingTypeCellModel) : MarginHoldingSelection()
}
