/*
 * Gives the Kodein TypeReference for MarketIndexSubscriber a shorter alias visible only here.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import org.kodein.di.TypeReference

private typealias MarketIndexSubscriberKey = TypeReference<MarketIndexSubscriber>
