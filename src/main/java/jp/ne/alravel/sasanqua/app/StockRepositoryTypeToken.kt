/*
 * Captures StockRepository as a generic supertype argument for runtime type lookup.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.StockRepository
import org.kodein.di.TypeReference

class StockRepositoryTypeToken : TypeReference<StockRepository>()
