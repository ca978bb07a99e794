/*
 * Kodein type token that captures StockRepository as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.repository.StockRepository

import org.kodein.di.TypeReference

class RepositoryTypeToken : TypeReference<StockRepository>()
