/*
 * Describes one order action chosen in a dialog. It records the kind of order, the tab it belongs
 * to and an untyped extra param. The companion factories fix the tab, so callers supply only the
 * type and the param.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab

/**
 * Java serialization of this object succeeds only if the param value is itself serializable.
 * Equality compares all three fields, param included.
 */
data class GeneralOrderAction(val actionType: ActionType, val tradeType: GeneralOrderActionStateForTab, val param: Any?): Serializable {
    /** 選択された注文アクションの種類を表す列挙型です。 */
    enum class ActionType {
        ORDER_BUY, // 買い
        ORDER_SELL, // 売り
        ORDER_MARGIN_OPEN_BUY, // 建玉買い
        ORDER_MARGIN_OPEN_SELL, // 建玉売り
        ORDER_MARGIN_CLOSE, // 返済
        ORDER_MARGIN_ACTUAL_CLOSE, // 現引・現渡
        ORDER_INQUIRY_CORRECT_CANCEL, // 注文照会、訂正・取消
    }

    companion object {
        /** 国内株式の注文アクションを生成するファクトリメソッドです。 */
        fun createDomesticStockAction(actionType: ActionType, param: Any?): GeneralOrderAction {
            return GeneralOrderAction(actionType, GeneralOrderActionStateForTab.DOMESTIC_STOCKS, param)
        }

        /** The same, tagged with the FOREIGN_STOCKS tab. */
        fun createForeignStockAction(actionType: ActionType, param: Any?): GeneralOrderAction {
            return GeneralOrderAction(actionType, GeneralOrderActionStateForTab.FOREIGN_STOCKS, param)
        }
    }
}
