package jp.ne.alravel.sasanqua.models

/**
 * Arguments are positional in ProfitLoss's constructor order; the second is negative.
 */
fun ProfitLoss.makeMockInstance(): ProfitLoss = ProfitLoss(
    20000, -30000
)
