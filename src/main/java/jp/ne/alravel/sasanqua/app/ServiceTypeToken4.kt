/*
 * Captures SettlementPositionOperations, the same type argument as ServiceTypeToken.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.SettlementPositionOperations
import org.kodein.di.TypeReference

class ServiceTypeToken4 : TypeReference<SettlementPositionOperations>()
