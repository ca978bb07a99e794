/*
 * Kodein type token that identifies PositionRepository as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.repository.PositionRepository
import org.kodein.di.TypeReference

class HoldingRepositoryToken : TypeReference<PositionRepository>()
