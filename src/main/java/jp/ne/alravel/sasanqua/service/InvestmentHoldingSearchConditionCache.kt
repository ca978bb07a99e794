package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import simplex.laguna.util.cache.SerializableCache

/**
 * Each instance is built with its own store key prefix.
 */
class InvestmentHoldingSearchConditionCache(private val storeKeyPrefix: String) : SerializableCache<InvestmentHoldingSearchCondition>()
