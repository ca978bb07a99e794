/*
 * Kodein type token that captures MarginOrderRouter as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter

import org.kodein.di.TypeReference

class MarginOrderRouterTypeToken : TypeReference<MarginOrderRouter>()
