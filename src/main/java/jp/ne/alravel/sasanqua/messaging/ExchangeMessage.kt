/*
 * Message carrying a code plus a nullable exchange and name; sentBeforeLogin returns its flag.
 */
package jp.ne.alravel.sasanqua.messaging

import jp.ne.alravel.sasanqua.enums.ExchangeType

class ExchangeMessage(val isSentBeforeLogin: Boolean,
                      val code: String,
                      val exchange: ExchangeType?,
                      val name: String?) : Message()
