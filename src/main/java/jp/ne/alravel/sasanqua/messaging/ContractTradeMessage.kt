package jp.ne.alravel.sasanqua.messaging

import jp.ne.alravel.sasanqua.enums.NotificationContractTradeType

// 約定発注通知
class ContractTradeMessage(val isSentBeforeLogin: Boolean,
                           val tradeType: NotificationContractTradeType,
                           val orderAcceptNo: String) : Message()
