/*
 * Builds one CacheInvalidator and registers seventeen caches in it. Each cache is resolved from
 * the same Kodein container by its exact type, with no tag. Every registered type must already be
 * bound in the container that calls invoke, or the lookup fails before the invalidator is
 * returned. The lookups run inside invoke, so the invalidator holds whichever cache instances
 * Kodein hands back at that moment.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.GalroTixStatusCache
import jp.ne.alravel.sasanqua.service.AnnouncementListCache
import jp.ne.alravel.sasanqua.service.CyveTraRefinementConditionCache
import jp.ne.alravel.sasanqua.service.AssetResultCache
import jp.ne.alravel.sasanqua.service.DomesticMarginSearchConditionCache
import jp.ne.alravel.sasanqua.service.DomesticMarginSearchConditionHistoryCache
import jp.ne.alravel.sasanqua.service.BranoVanCache
import jp.ne.alravel.sasanqua.service.ForeignStockHoldingSearchConditionCache
import jp.ne.alravel.sasanqua.service.InvestmentHoldingSearchConditionCache
import jp.ne.alravel.sasanqua.service.NoticeListCache
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache2
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache3
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionHistoryCache
import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import jp.ne.alravel.sasanqua.service.StockPositionRankingCache
import jp.ne.alravel.sasanqua.service.StringListCache
import org.kodein.di.TypeReference
import org.kodein.di.DKodein
import org.kodein.di.TT
import simplex.laguna.util.cache.CacheInvalidator

/**
 * 各種キャッシュを登録したインバリデータを生成する
 */
internal object CacheInvalidatorBinding : (DKodein) -> CacheInvalidator {
    override fun invoke(s: DKodein): CacheInvalidator {
        // The 60000L setting is fixed here, so every invalidator built by this binding gets the
        // same value.
        val invalidator = CacheInvalidator(60000L)
        // Anonymous TypeReference subclasses keep the full generic type at runtime, and the null
        // argument asks for the untagged binding of that type.
        invalidator.register(s.Instance(TT(object : TypeReference<CyveTraRefinementConditionCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<DomesticMarginSearchConditionCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<DomesticMarginSearchConditionHistoryCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<OrderStockSearchConditionHistoryCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<OrderStockSearchConditionCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<OrderStockSearchConditionCache3>() {}), null))
        // OrderStockSearchConditionCache3 and OrderStockSearchConditionCache2 are distinct types,
        // so each is looked up and registered on its own, even though their bindings pass the same
        // name string.
        invalidator.register(s.Instance(TT(object : TypeReference<OrderStockSearchConditionCache2>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<NoticeListCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<AnnouncementListCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<AssetResultCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<StringListCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<StockPositionRankingCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<StockAssetSummaryCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<InvestmentHoldingSearchConditionCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<ForeignStockHoldingSearchConditionCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<GalroTixStatusCache>() {}), null))
        invalidator.register(s.Instance(TT(object : TypeReference<BranoVanCache>() {}), null))
        // The invalidator is returned only after every lookup succeeds; a failing lookup throws
        // out of invoke, and no invalidator reaches the caller.
        return invalidator
    }
}
