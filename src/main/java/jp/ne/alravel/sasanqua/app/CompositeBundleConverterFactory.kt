package jp.ne.alravel.sasanqua.app

import app.binding.q7.AnnouncementBundleConverter
import app.binding.q7.CompositeBundleConverter
import app.binding.q7.ContractBundleConverter
import app.binding.q7.FollowBundleConverter
import app.binding.q7.OnlinePlusBundleConverter
import app.binding.q7.PriceAlertBundleConverter
import org.kodein.di.bindings.k_2
import org.kodein.di.c

/** シングルトンバインディングで使うファクトリ */
internal object CompositeBundleConverterFactory :
        (k_2<*>) -> CompositeBundleConverter {
    override fun invoke(
            ctx: k_2<*>
    ): CompositeBundleConverter {
        // The five converters keep the order written. Each takes a LoginSessionManager looked up
        // through its own token class, A28 to E28. These are separate classes from the A27–D27
        // tokens but name the same LoginSessionManager type.
        return CompositeBundleConverter(
                arrayListOf(
                        ContractBundleConverter(
                                ctx.c().a(c(ProviderTypeTokenA28()), null)
                        ),
                        FollowBundleConverter(
                                ctx.c().a(c(ProviderTypeTokenB28()), null)
                        ),
                        PriceAlertBundleConverter(
                                ctx.c().a(c(ProviderTypeTokenC28()), null)
                        ),
                        OnlinePlusBundleConverter(
                                ctx.c().a(c(ProviderTypeTokenD28()), null)
                        ),
                        AnnouncementBundleConverter(
                                ctx.c().a(c(ProviderTypeTokenE28()), null)
                        )
                )
        )
    }
}
