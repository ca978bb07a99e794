/*
 * Assembles a CompositeBundleConverter from five message converters when Kodein invokes this
 * binding function. Each converter receives a LoginSessionManager looked up through its own
 * TypeReference subclass. All five tokens name that same type and use a null tag, so every lookup
 * asks for the same untagged binding.
 */
package jp.ne.alravel.sasanqua.app

import app.binding.messageconverter.AnnouncementBundleConverter
import app.binding.messageconverter.CompositeBundleConverter
import app.binding.messageconverter.ContractBundleConverter
import app.binding.messageconverter.FollowBundleConverter
import app.binding.messageconverter.OnlinePlusBundleConverter
import app.binding.messageconverter.PriceAlertBundleConverter
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/** シングルトンバインディングで使うファクトリ */
internal object CompositeBundleConverterFactory :
        (NoArgSimpleBindingKodein<*>) -> CompositeBundleConverter {
    /**
     * Resolution happens on each call, so each converter gets whatever instance the
     * LoginSessionManager binding yields at that moment.
     */
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): CompositeBundleConverter {
        // The composite receives the converters in this list order: Contract, Follow, PriceAlert,
        // OnlinePlus, then Announcement.
        return CompositeBundleConverter(
                arrayListOf(
                        ContractBundleConverter(
                                ctx.Instance(TT(ProviderTypeTokenA28()), null)
                        ),
                        FollowBundleConverter(
                                ctx.Instance(TT(ProviderTypeTokenB28()), null)
                        ),
                        PriceAlertBundleConverter(
                                ctx.Instance(TT(ProviderTypeTokenC28()), null)
                        ),
                        OnlinePlusBundleConverter(
                                ctx.Instance(TT(ProviderTypeTokenD28()), null)
                        ),
                        AnnouncementBundleConverter(
                                ctx.Instance(TT(ProviderTypeTokenE28()), null)
                        )
                )
        )
    }
}
