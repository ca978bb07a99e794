/*
 * Builds the app's initializers as a read-only list, every entry sharing one Kodein container. The
 * list order matches the order of the add calls below.
 */
package jp.ne.alravel.sasanqua.initialize

import org.kodein.di.Kodein
import simplex.laguna.util.initializer.Initializer

/**
 * Builds the list of app initializers.
 */
fun createInitializers(kodein :Kodein) = mutableListOf<Initializer>().apply {
    // The second argument "sql" is passed through to DatabaseLocalFileInitializer unchanged. This
    // entry is first, ahead of every other initializer in the list.
    add(DatabaseLocalFileInitializer(kodein, "sql"))
    add(ChartSettingsInitializer(kodein))
    add(NomuraInformationCheckInitializer(kodein))
    add(SessionNoticeInitializer(kodein))
    add(ApplicationPropertyInitializer(kodein))
    add(CacheCleanerInitializer(kodein))
    add(SystemRepositoryInitializer(kodein))
    // In list order, LoginInitializer follows the session clearing in SessionNoticeInitializer and
    // the support-version fetch.
    add(LoginInitializer(kodein))
    add(UserInitializer(kodein))
    add(EsopLinkStatusInitializer(kodein))
    add(TradePasswordInitializer(kodein))
    add(WaitAgreementInitializer(kodein))
    add(WaitChangeInitPasswordInitializer(kodein))
    add(QuickStreamerInitializer(kodein))
    add(NotificationInitializer(kodein))
    add(MasterDataInitializer(kodein))
    add(PushTokenInitializer(kodein))
}.toList()
