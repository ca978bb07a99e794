/*
 * Captures SettlementPositionOperations; ServiceTypeToken4 captures this same type.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.SettlementPositionOperations
import org.kodein.di.TypeReference

class ServiceTypeToken : TypeReference<SettlementPositionOperations>()
