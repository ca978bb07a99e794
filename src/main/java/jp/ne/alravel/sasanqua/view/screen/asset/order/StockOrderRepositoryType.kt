/*
 * Kodein type token for SsoRepository, used to look that repository up from the injector.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.repository.SsoRepository

import org.kodein.di.TypeReference

class StockOrderRepositoryType : TypeReference<SsoRepository>()
