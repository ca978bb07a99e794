/*
 * Builds the application-wide Kodein module: each entry tells the container how to create one
 * object, and most are singletons made on first retrieval and then shared. An entry is bound
 * either by reified type with bind<T>() or under a type token with Bind(TT(...)), and a caller
 * must ask in the same form to reach it. Creation lambdas pass the binding context (this) or
 * kodein on, so objects pull their own dependencies from the same container when first built. Tags
 * keep several objects of one type apart, as with the OkHttpClient variants.
 */
package jp.ne.alravel.sasanqua.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.announcement.read.MarkAnnouncementReadUseCase
import app.article.ArticlePageUseCase
import app.articledetail.ArticleDetailUseCase
import app.binding.investmentorder.InvestmentOrderUseCase
import app.binding.pushsetting.PushSettingUseCase
import app.binding.quarterlyjournal.GetQuarterlyJournalUseCase
import app.binding.tradingregulation.TradingRegulationUseCase
import app.binding.messageconverter.CompositeBundleConverter
import app.binding.messageconverter.CompositeUriConverter
import app.binding.stocknews.StockNewsUseCase
import app.binding.foreignstockprice.ForeignStockPriceUseCase
import app.crypto.KeyStoreManager
import app.financial.indicators.FinancialIndicatorUseCase
import app.follow.FollowSettingUseCase
import app.follow.FollowUseCase
import app.follow.PriceAlertThresholdUseCase
import app.galrotix.GalroTixPreviewUseCase
import app.login.state.LoginSessionManager
import app.notice.ReadNoticeListUseCase
import app.readnotice.ReadNoticeUseCase
import app.service.AppServiceUseCase
import branovan.BranoVanUseCase
import com.squareup.moshi.Moshi
import com.squareup.picasso.OkHttp3Downloader
import galrotix.GalroTixPdfUseCase
import java.util.concurrent.TimeUnit
import jp.ne.alravel.sasanqua.dao.db.ApplicationPropertyDao
import jp.ne.alravel.sasanqua.dao.db.ChartIndicatorSettingDao
import jp.ne.alravel.sasanqua.dao.db.ChartSettingDao
import jp.ne.alravel.sasanqua.dao.db.ChartSettingRangeDao
import jp.ne.alravel.sasanqua.dao.db.FavoriteFXDao
import jp.ne.alravel.sasanqua.dao.db.FavoriteIndexDao
import jp.ne.alravel.sasanqua.dao.db.FavoriteMarketIndexDao
import jp.ne.alravel.sasanqua.dao.db.HomeSettingDao
import jp.ne.alravel.sasanqua.dao.db.KeywordSearchHistoryDao
import jp.ne.alravel.sasanqua.dao.db.ReadAnnouncementDao
import jp.ne.alravel.sasanqua.dao.db.ReadNoticeDao
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.errors.SasanquaExceptionHandler
import jp.ne.alravel.sasanqua.initialize.MainActivityStateHolder
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.repository.ArticlesRepository
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ChartSettingRangeRepository
import jp.ne.alravel.sasanqua.repository.ChartSettingRangeRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ChartSettingRepository
import jp.ne.alravel.sasanqua.repository.ChartSettingRepositoryImpl
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.EventRepository
import jp.ne.alravel.sasanqua.repository.EventRepositoryImpl
import jp.ne.alravel.sasanqua.repository.FavoriteFXRepository
import jp.ne.alravel.sasanqua.repository.FavoriteFXRepositoryImpl
import jp.ne.alravel.sasanqua.repository.FavoriteIndexRepository
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.repository.FavoriteRepositoryImpl
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.repository.FollowRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import jp.ne.alravel.sasanqua.repository.ForeignKeywordSearchHistoryRepository
import jp.ne.alravel.sasanqua.repository.ForeignKeywordSearchHistoryRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockHistoricalRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockHistoricalRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockRepositoryImpl
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.repository.HomeSettingRepository
import jp.ne.alravel.sasanqua.repository.HomeSettingRepositoryImpl
import jp.ne.alravel.sasanqua.repository.InvestmentOrderRepository
import jp.ne.alravel.sasanqua.repository.InvestmentOrderRepositoryImpl
import jp.ne.alravel.sasanqua.repository.KeywordSearchHistoryRepository
import jp.ne.alravel.sasanqua.repository.KeywordSearchHistoryRepositoryImpl
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.repository.LoginRepositoryImpl
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.repository.NdpRequestInterceptor
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.repository.NomuraInformationRepository
import jp.ne.alravel.sasanqua.repository.NomuraInformationRepositoryImpl
import jp.ne.alravel.sasanqua.repository.NotificationChannelRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PositionRepositoryImpl
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.PowerRepositoryImpl
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepositoryImpl
import jp.ne.alravel.sasanqua.repository.PushTokenRepository
import jp.ne.alravel.sasanqua.repository.PushTokenRepositoryImpl
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepository
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ReadAnnouncementRepository
import jp.ne.alravel.sasanqua.repository.ReadAnnouncementRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ReadNoticeRepository
import jp.ne.alravel.sasanqua.repository.ReadNoticeRepositoryImpl
import jp.ne.alravel.sasanqua.repository.ReportRepository
import jp.ne.alravel.sasanqua.repository.ServerAddressInterceptor
import jp.ne.alravel.sasanqua.repository.StockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.StockBrowsingHistoryRepositoryImpl
import jp.ne.alravel.sasanqua.repository.StockDetailSettingRepository
import jp.ne.alravel.sasanqua.repository.StockDetailSettingRepositoryImpl
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepositoryImpl
import jp.ne.alravel.sasanqua.repository.SystemRepository
import jp.ne.alravel.sasanqua.repository.SystemRepositoryImpl
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.repository.UserSettingRepository
import jp.ne.alravel.sasanqua.repository.UserSettingRepositoryImpl
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.repository.ValvoBexRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepositoryImpl
import jp.ne.alravel.sasanqua.service.AgreementService
import jp.ne.alravel.sasanqua.service.AnnouncementListCache
import jp.ne.alravel.sasanqua.service.ApplicationPropertyService
import jp.ne.alravel.sasanqua.service.AssetResultCache
import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
import jp.ne.alravel.sasanqua.service.ChartSettingServiceImpl
import jp.ne.alravel.sasanqua.service.ChartSettingStore
import jp.ne.alravel.sasanqua.service.CyveTraRefinementConditionCache
import jp.ne.alravel.sasanqua.service.DomesticMarginSearchConditionCache
import jp.ne.alravel.sasanqua.service.DomesticMarginSearchConditionHistoryCache
import jp.ne.alravel.sasanqua.service.ForeignStockHoldingSearchConditionCache
import jp.ne.alravel.sasanqua.service.GalroTixStatusCache
import jp.ne.alravel.sasanqua.service.InvestmentHoldingSearchConditionCache
import jp.ne.alravel.sasanqua.service.LoginInfoService
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.MarginOrderSettlementServiceImpl
import jp.ne.alravel.sasanqua.service.NoticeListCache
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache
import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionHistoryCache
import jp.ne.alravel.sasanqua.service.SettlementPositionOperations
import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import jp.ne.alravel.sasanqua.service.StockDetailSettingStore
import jp.ne.alravel.sasanqua.service.StockPositionRankingCache
import jp.ne.alravel.sasanqua.service.StringListCache
import jp.ne.alravel.sasanqua.service.TradePasswordService
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import jp.ne.alravel.sasanqua.usecase.countunread.CountUnreadUseCase
import jp.ne.alravel.sasanqua.usecase.getGalroTixStatus.GetGalroTixStatusUseCase
import jp.ne.alravel.sasanqua.usecase.getannouncement.GetAnnouncementUseCase
import jp.ne.alravel.sasanqua.usecase.getannouncementlist.GetAnnouncementListUseCase
import jp.ne.alravel.sasanqua.usecase.getnotice.GetNoticeUseCase
import jp.ne.alravel.sasanqua.usecase.getstocklist.GetStockListUseCase
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListUseCase
import jp.ne.alravel.sasanqua.usecase.getuserauthoption.GetUserAuthOptionUseCase
import jp.ne.alravel.sasanqua.usecase.updatepushnotificationsetting.UpdatePushNotificationSettingUseCase
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyAccessor
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit.AlertEditRouter
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.KarteVariableResolver
import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import jp.ne.alravel.sasanqua.view.utils.QuickWebSocketSessionSubscriber
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.StockListPriceSubscriber
import jp.ne.alravel.sasanqua.websocket.QuickStreamerClient
import jp.ne.alravel.sasanqua.websocket.QuickStreamerContextProvider
import marketnews.MarketOverviewUseCase
import notice.NoticeUseCase
import okhttp3.OkHttpClient
import org.kodein.di.DKodein
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.util.initializer.AppInitializer
import simplex.laguna.util.initializer.InitializeStateHolder
import valvobex.FindNewValvoBexUseCase

/**
 * The app's container entries: every binding object of this package, keyed by the type its callers
 * ask for. Entries are singletons; those whose type token is the only record of them are bound
 * under that token.
 */
fun appModule(context: Context) = Kodein.Module("app") {
    // The application context is bound, not the context handed to appModule, so a singleton that
    // keeps it holds the long-lived application object rather than whatever context was passed in.
    Bind(TT(ContextTypeToken())) with singleton { context.applicationContext }
    Bind(TT(InitializeStateHolderTypeToken())) with singleton { InitializeStateHolder() }
    // AppInitializerBinding receives the binding context, so the initializer it builds can resolve
    // other entries of this module when it is first requested.
    bind<AppInitializer>() with singleton { AppInitializerBinding(this) }
    // This entry lives under InitializerTypeToken, not under AppInitializer, so a lookup by
    // AppInitializer type gets the entry above and this one needs the token.
    Bind(TT(InitializerTypeToken())) with singleton { MainActivityHolderBinding(this) }
    // State holders are singletons, so a value one screen stores in a holder is what the next
    // caller of the same type reads.
    bind<MainActivityStateHolder>() with singleton { MainActivityStateHolderBinding(this) }
    bind<BiometricAuthenticationStateHolder>() with singleton { BiometricAuthenticationStateHolderBinding(this) }
    bind<HomeInitializeNoticeStateHolder>() with singleton { HomeInitializeNoticeStateHolder() }
    bind<LoginSessionManager>() with singleton { LoginSessionManagerBinding(this) }
    bind<AgreementService>() with singleton { AgreementServiceBinding(this) }
    bind<ChangeInitPasswordService>() with singleton { ChangeInitPasswordServiceBinding(this) }
    // Two separate singletons follow: one under GlobalExceptionHandlerTypeToken and one by
    // SasanquaExceptionHandler type; asking for one never yields the other.
    Bind(TT(GlobalExceptionHandlerTypeToken())) with singleton { GlobalExceptionHandlerFactory(this) }
    bind<SasanquaExceptionHandler>() with singleton { SasanquaExceptionHandlerFactory(this) }
    // GlobalMessageQueue and the tagged SingleQueue below are distinct objects; the tagged one is
    // found only when a lookup names the tag "homeMessageHolder", not by a plain
    // SingleQueue<Message> request.
    bind<GlobalMessageQueue>() with singleton { GlobalMessageQueueFactory(this) }
    // the message the home screen shows once its start-up notices are done
    bind<SingleQueue<Message>>(tag = "homeMessageHolder") with singleton { SingleQueue<Message>() }
    bind<CompositeUriConverter>() with singleton { CompositeUriConverterFactory(this) }
    bind<CompositeBundleConverter>() with singleton { CompositeBundleConverterFactory(this) }
    bind<AnalyticsTracker>() with singleton { AnalyticsTrackerFactory(this) }
    bind<KarteVariableResolver>() with singleton { KarteVariableResolverBinding(this) }
    bind<KeyStoreManager>() with singleton { KeyStoreManagerFactory(this) }

    // HTTP
    bind<Moshi>() with singleton { MoshiBinding(this) }
    // ndpClient reads this authenticator for every ndp-tagged client, so they all share one
    // ProxyAuthenticator object.
    bind<ProxyAuthenticator>() with singleton { ProxyAuthenticatorFactory(this) }
    bind<NdpRequestInterceptor>() with singleton {
        // The interceptor takes a dependency registered under InterceptorTypeToken plus the app's
        // version name, which is read once when this singleton is first built.
        NdpRequestInterceptor(Instance(TT(InterceptorTypeToken())), appVersionName(context))
    }
    // The client under OkHttpClientTypeToken has only ServerAddressInterceptor: no
    // NdpRequestInterceptor and no proxy authenticator, unlike the tagged clients.
    Bind(TT(OkHttpClientTypeToken())) with singleton { OkHttpClient.Builder().addInterceptor(ServerAddressInterceptor()).build() }
    // Each tagged client starts from a new builder made by ndpClient, so a setting added for one
    // variant never reaches the others, and each built client has its own connection pool and
    // dispatcher. NdpRequestInterceptor is added before ServerAddressInterceptor, and OkHttp runs
    // application interceptors in the order they were added.
    bind<OkHttpClient>(tag = "ndp") with singleton { ndpClient(this).build() }
    bind<OkHttpClient>(tag = "ndpLongTimeout") with singleton {
        // Read and write timeouts rise to 60 seconds; the connect timeout stays at the builder's
        // default.
        ndpClient(this).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build()
    }
    // With retryOnConnectionFailure(false), OkHttp does not resend a request on its own after a
    // connection failure, so the failure reaches the caller instead of the request possibly going
    // out a second time.
    bind<OkHttpClient>(tag = "ndpPostOrder") with singleton { ndpClient(this).retryOnConnectionFailure(false).build() }
    // The settings match the plain "ndp" client, but this is a separate instance, so its calls
    // share neither that client's connections nor its request queue.
    bind<OkHttpClient>(tag = "ndpNomuraInfo") with singleton { ndpClient(this).build() }
    // Provider objects are constructed and then invoked with the binding context, which lets them
    // resolve other entries when the first instance is made.
    bind<OkHttp3Downloader>() with singleton { OkHttp3DownloaderProvider()(this) }

    // database and local stores
    bind<SQLiteDatabase>() with singleton { SqliteDatabaseFactory(this) }
    bind<ApplicationPropertyDao>() with singleton { ApplicationPropertyDaoProvider()(this) }
    bind<ApplicationPropertyAccessor>() with singleton { ApplicationPropertyAccessorFactory(this) }
    bind<ApplicationPropertyService>() with singleton { ApplicationPropertyServiceFactory(this) }
    // UserSettingsRepository here and UserSettingRepository further down are two different types
    // with separate entries; a lookup by one never returns the other.
    bind<UserSettingsRepository>() with singleton { UserSettingsRepositoryFactory(this) }
    bind<ChartSettingDao>() with singleton { ChartSettingDaoFactory(this) }
    bind<ChartSettingRangeDao>() with singleton { ChartSettingRangeDaoFactory(this) }
    bind<ChartIndicatorSettingDao>() with singleton { ChartIndicatorSettingDaoFactory(this) }
    // The implementation sits under its own token and the interface entry below resolves that
    // token, so both lookups return the very same object and a second
    // ChartIndicatorSettingRepositoryImpl is never built.
    Bind(TT(ChartIndicatorSettingRepositoryImplTypeToken())) with singleton { ChartIndicatorSettingRepositoryImpl(kodein) }
    bind<ChartIndicatorSettingRepository>() with singleton { Instance(TT(ChartIndicatorSettingRepositoryImplTypeToken())) }
    bind<ChartSettingRepository>() with singleton { ChartSettingRepositoryImpl(kodein) }
    bind<ChartSettingRangeRepository>() with singleton { ChartSettingRangeRepositoryImpl(kodein) }
    // ChartSettingStore is served by ChartSettingServiceImpl; it and the two chart repositories
    // above receive the container itself rather than their dependencies one by one.
    bind<ChartSettingStore>() with singleton { ChartSettingServiceImpl(kodein) }
    Bind(TT(StockDetailSettingDaoTypeToken())) with singleton { StockDetailSettingDaoFactory(this) }
    bind<StockDetailSettingRepository>() with singleton { StockDetailSettingRepositoryImpl(kodein) }
    bind<StockDetailSettingStore>() with singleton { StockDetailSettingStoreFactory(this) }
    bind<HomeSettingDao>() with singleton { HomeSettingDaoProvider()(this) }
    // The same pattern as the chart indicator repository: the HomeSettingRepository entry hands
    // out the instance registered under HomeSettingRepositoryImplTypeToken, so callers using
    // either form share one object.
    Bind(TT(HomeSettingRepositoryImplTypeToken())) with singleton { HomeSettingRepositoryImpl(kodein) }
    bind<HomeSettingRepository>() with singleton { Instance(TT(HomeSettingRepositoryImplTypeToken())) }
    bind<FavoriteIndexDao>() with singleton { FavoriteIndexDaoProvider()(this) }
    bind<FavoriteIndexRepository>() with singleton { FavoriteIndexRepositoryProvider()(this) }
    bind<FavoriteFXDao>() with singleton { FavoriteFXDaoProvider()(this) }
    bind<FavoriteFXRepository>() with singleton { FavoriteFXRepositoryImpl(kodein) }
    bind<FavoriteMarketIndexDao>() with singleton { FavoriteMarketIndexDaoProvider()(this) }
    bind<KeywordSearchHistoryDao>() with singleton { KeywordSearchHistoryDaoProvider()(this) }
    bind<KeywordSearchHistoryRepository>() with singleton { KeywordSearchHistoryRepositoryImpl(kodein) }
    // These data access objects are bound only under tokens, so code that needs them must use the
    // same token; a lookup by class finds no entry and Kodein throws its not-found error.
    Bind(TT(ForeignKeywordSearchHistoryDaoTypeToken())) with singleton { ForeignKeywordSearchHistoryDaoProvider()(this) }
    bind<ForeignKeywordSearchHistoryRepository>() with singleton { ForeignKeywordSearchHistoryRepositoryImpl(kodein) }
    Bind(TT(StockBrowsingHistoryDaoTypeToken())) with singleton { StockBrowsingHistoryDaoProvider()(this) }
    bind<StockBrowsingHistoryRepository>() with singleton { StockBrowsingHistoryRepositoryImpl(kodein) }
    Bind(TT(ForeignStockBrowsingHistoryDaoTypeToken())) with singleton { ForeignStockBrowsingHistoryDaoProvider()(this) }
    // Foreign browsing history goes through a binding object given this, while the domestic one
    // above is built from kodein; both are still single instances.
    bind<ForeignStockBrowsingHistoryRepository>() with singleton { ForeignStockBrowsingHistoryRepositoryImplBinding(this) }
    bind<ReadNoticeDao>() with singleton { ReadNoticeDaoProvider()(this) }
    bind<ReadNoticeRepository>() with singleton { ReadNoticeRepositoryImpl(kodein) }
    bind<ReadAnnouncementDao>() with singleton { ReadAnnouncementDaoProvider()(this) }
    bind<ReadAnnouncementRepository>() with singleton { ReadAnnouncementRepositoryImpl(kodein) }
    // The DeviceSettingRepository interface is served by NotificationChannelRepository, so
    // swapping the class behind it touches only this entry.
    bind<DeviceSettingRepository>() with singleton { NotificationChannelRepository(kodein) }

    // server repositories
    bind<UserRepository>() with singleton { UserRepositoryProvider()(this) }
    bind<SystemRepository>() with singleton { SystemRepositoryImpl(kodein) }
    bind<LoginRepository>() with singleton { LoginRepositoryImpl(kodein) }
    bind<AuthenticationRepository>() with singleton { AuthenticationRepositoryImpl(kodein) }
    bind<AssetRepository>() with singleton { AssetRepositoryProvider()(this) }
    bind<PositionRepository>() with singleton { PositionRepositoryImpl(kodein) }
    bind<PowerRepository>() with singleton { PowerRepositoryImpl(kodein) }
    bind<DepositRepository>() with singleton { DepositRepositoryProvider()(this) }
    bind<ArticlesRepository>() with singleton { ArticlesRepositoryProvider()(this) }
    bind<ReportRepository>() with singleton { ReportRepositoryProvider()(this) }
    bind<NewsRepository>() with singleton { NewsRepositoryProvider()(this) }
    bind<CorporationRepository>() with singleton { CorporationRepositoryProvider()(this) }
    bind<DetailRepository>() with singleton { DetailRepositoryProvider()(this) }
    bind<EventRepository>() with singleton { EventRepositoryImpl(kodein) }
    bind<FavoriteRepository>() with singleton { FavoriteRepositoryImpl(kodein) }
    bind<ForeignFavoriteRepository>() with singleton { ForeignFavoriteRepositoryProvider()(this) }
    bind<FollowRepository>() with singleton { FollowRepositoryImpl(kodein) }
    bind<HistoricalRepository>() with singleton { HistoricalRepositoryImplBinding(this) }
    bind<ForeignStockHistoricalRepository>() with singleton { ForeignStockHistoricalRepositoryImpl(kodein) }
    bind<ForeignStockRepository>() with singleton { ForeignStockRepositoryImpl(kodein) }
    bind<ForeignStockOrderRepository>() with singleton { ForeignStockOrderRepositoryImplBinding(this) }
    bind<InvestmentOrderRepository>() with singleton { InvestmentOrderRepositoryImpl(kodein) }
    bind<MarginOrderRepository>() with singleton { MarginOrderRepositoryImplBinding(this) }
    bind<StockOrderRepository>() with singleton { StockOrderRepositoryImplBinding(this) }
    // This repository is reached only through StockRepositoryTypeToken; it has no entry by class.
    Bind(TT(StockRepositoryTypeToken())) with singleton { StockRepositoryImpl(kodein) }
    bind<MarketIndexRepository>() with singleton { MarketIndexRepositoryProvider()(this) }
    bind<PriceAlertRepository>() with singleton { PriceAlertRepositoryImpl(kodein) }
    bind<PushTokenRepository>() with singleton { PushTokenRepositoryImpl(kodein) }
    bind<UserSettingRepository>() with singleton { UserSettingRepositoryImpl(kodein) }
    // WeeklyLetterRepositoryImpl is the one object under RepositoryTypeToken, so that token names
    // this repository alone.
    Bind(TT(RepositoryTypeToken())) with singleton { WeeklyLetterRepositoryImpl(kodein) }
    bind<ValvoBexRepository>() with singleton { ValvoBexRepositoryProvider()(this) }
    bind<NomuraInformationRepository>() with singleton { NomuraInformationRepositoryImpl(kodein) }
    bind<QuickWebSocketSessionRepository>() with singleton { QuickWebSocketSessionRepositoryImpl(kodein) }

    // use cases
    Bind(TT(ApiClientTypeToken())) with singleton { FollowSettingUseCase(kodein) }
    Bind(TT(ClientTypeToken())) with singleton { BranoVanUseCase(kodein) }
    Bind(TT(GalroTixPreviewUseCaseTypeToken())) with singleton { GalroTixPreviewUseCase(kodein) }
    Bind(TT(GetUserAuthOptionUseCaseTypeToken())) with singleton { GetUserAuthOptionUseCase(kodein) }
    Bind(TT(FinancialIndicatorUseCaseTypeToken())) with singleton { FinancialIndicatorUseCase(kodein) }
    Bind(TT(GetGalroTixStatusUseCaseTypeToken())) with singleton { GetGalroTixStatusUseCase(kodein) }
    // From here on use cases are bound by their own class, and each gets the container to resolve
    // its dependencies from.
    bind<GetStockPriceListUseCase>() with singleton { GetStockPriceListUseCase(kodein) }
    bind<GetQuarterlyJournalUseCase>() with singleton { GetQuarterlyJournalUseCase(kodein) }
    bind<TradingRegulationUseCase>() with singleton { TradingRegulationUseCase(kodein) }
    bind<UpdatePushNotificationSettingUseCase>() with singleton { UpdatePushNotificationSettingUseCase(kodein) }
    bind<ReadNoticeUseCase>() with singleton { ReadNoticeUseCase(kodein) }
    bind<PriceAlertThresholdUseCase>() with singleton { PriceAlertThresholdUseCase(kodein) }
    bind<GetAnnouncementUseCase>() with singleton { GetAnnouncementUseCase(kodein) }
    bind<GetAnnouncementListUseCase>() with singleton { GetAnnouncementListUseCase(kodein) }
    bind<ArticleDetailUseCase>() with singleton { ArticleDetailUseCase(kodein) }
    bind<InvestmentOrderUseCase>() with singleton { InvestmentOrderUseCase(kodein) }
    bind<MarkAnnouncementReadUseCase>() with singleton { MarkAnnouncementReadUseCase(kodein) }
    bind<NoticeUseCase>() with singleton { NoticeUseCase(kodein) }
    bind<GetNoticeUseCase>() with singleton { GetNoticeUseCase(kodein) }
    bind<ReadNoticeListUseCase>() with singleton { ReadNoticeListUseCase(kodein) }
    bind<CountUnreadUseCase>() with singleton { CountUnreadUseCase(kodein) }
    bind<ArticlePageUseCase>() with singleton { ArticlePageUseCase(kodein) }
    bind<GetStockListUseCase>() with singleton { GetStockListUseCase(kodein) }
    bind<ForeignStockPriceUseCase>() with singleton { ForeignStockPriceUseCase(kodein) }
    bind<StockNewsUseCase>() with singleton { StockNewsUseCase(kodein) }
    bind<FindNewValvoBexUseCase>() with singleton { FindNewValvoBexUseCase(kodein) }
    bind<GalroTixPdfUseCase>() with singleton { GalroTixPdfUseCase(kodein) }
    bind<MarketOverviewUseCase>() with singleton { MarketOverviewUseCase(kodein) }
    bind<AppServiceUseCase>() with singleton { AppServiceUseCase(kodein) }
    bind<PushSettingUseCase>() with singleton { PushSettingUseCase(kodein) }
    bind<FollowUseCase>() with singleton { FollowUseCase(kodein) }

    // services
    bind<TradePasswordService>() with singleton { TradePasswordServiceFactory(this) }
    // LoginInfoService is bound by its own class with no interface in front, so callers name the
    // class itself.
    bind<LoginInfoService>() with singleton { LoginInfoService(kodein) }
    // The result of SettlementPositionServiceFactory is held under ServiceTypeToken, and the
    // factory entry below reaches it only through that token.
    Bind(TT(ServiceTypeToken())) with singleton { SettlementPositionServiceFactory(this) }
    // The implementation class is bound directly, which is what lets the LONG branch of the
    // factory below ask for it by class.
    bind<MarginOrderSettlementServiceImpl>() with singleton { MarginOrderSettlementServiceFactory(this) }
    // the settlement positions of a long (bought) or a short (sold) margin position: a short one
    // is closed by a buy, a long one by a sell
    bind<SettlementPositionOperations>() with factory { longShortType: LongShortType ->
        when (longShortType) {
            // The factory takes the LongShortType at lookup time, yet both branches return
            // existing singletons, so repeated calls with SHORT always give the same object, and
            // likewise with LONG.
            LongShortType.SHORT -> Instance(TT(ServiceTypeToken()))
            // With LONG the lookup yields the MarginOrderSettlementServiceImpl singleton, the same
            // object a direct request for that class returns.
            LongShortType.LONG -> instance<MarginOrderSettlementServiceImpl>()
        }
    }
    bind<MarginOrderActionService>() with singleton { MarginOrderActionServiceFactory(this) }
    // Routers are singletons too, so any state they keep is shared by every caller that resolves
    // them.
    bind<StockOrderRouter>() with singleton { StockOrderRouterBinding(this) }
    bind<MarginOrderRouter>() with singleton { MarginOrderRouterBinding(this) }
    bind<AlertRegisterRouter>() with singleton { AlertRegisterRouterBinding(this) }
    bind<AlertEditRouter>() with singleton { AlertEditRouterBinding(this) }

    // price stream
    bind<QuickStreamerClient>() with singleton { QuickStreamerClientImplBinding(this) }
    bind<QuickStreamerContextProvider>() with singleton { QuickStreamerContextProviderBinding(this) }
    // The session service is bound only under its type token, while the session repository and the
    // subscribers are bound by class.
    Bind(TT(QuickWebSocketSessionServiceTypeToken())) with singleton { QuickWebSocketSessionServiceBinding(this) }
    // Each subscriber gets the container and is bound by class; one instance of each serves every
    // caller.
    bind<QuickWebSocketSessionSubscriber>() with singleton { QuickWebSocketSessionSubscriber(kodein) }
    bind<MarketIndexSubscriber>() with singleton { MarketIndexSubscriber(kodein) }
    bind<StockDetailPriceSubscriber>() with singleton { StockDetailPriceSubscriber(kodein) }
    bind<StockListPriceSubscriber>() with singleton { StockListPriceSubscriber(kodein) }

    // caches, each registered with the invalidator
    Bind(TT(CacheTypeToken())) with singleton { CacheInvalidatorBinding(this) }
    // Each of these caches is built directly with its own fixed name string, and the names here
    // are all different.
    bind<CyveTraRefinementConditionCache>() with singleton { CyveTraRefinementConditionCache("CyveTraRefinementCondition") }
    bind<DomesticMarginSearchConditionCache>() with singleton { DomesticMarginSearchConditionCache("DomesticMarginSearchCondition") }
    bind<DomesticMarginSearchConditionHistoryCache>() with singleton {
        DomesticMarginSearchConditionHistoryCache("DomesticMarginSearchConditionHistory")
    }
    bind<OrderStockSearchConditionHistoryCache>() with singleton {
        OrderStockSearchConditionHistoryCache("OrderStockSearchConditionHistory")
    }
    bind<OrderStockSearchConditionCache>() with singleton { OrderStockSearchConditionCache("OrderStockSearchCondition") }
    // The numbered cache variants are separate entries under their own tokens, apart from the
    // OrderStockSearchConditionCache bound by class just above.
    Bind(TT(OrderStockSearchConditionCache3TypeToken())) with singleton { OrderStockSearchConditionCache3Binding(this) }
    Bind(TT(OrderStockSearchConditionCache2TypeToken())) with singleton { OrderStockSearchConditionCache2Binding(this) }
    // From here the caches are built by binding objects given this instead of a literal name.
    bind<NoticeListCache>() with singleton { NoticeListCacheBinding(this) }
    bind<AnnouncementListCache>() with singleton { AnnouncementListCacheBinding(this) }
    bind<AssetResultCache>() with singleton { AssetResultCacheBinding(this) }
    bind<StringListCache>() with singleton { StringListCacheBinding(this) }
    bind<StockPositionRankingCache>() with singleton { StockPositionRankingCacheBinding(this) }
    bind<StockAssetSummaryCache>() with singleton { StockAssetSummaryCacheBinding(this) }
    bind<InvestmentHoldingSearchConditionCache>() with singleton { InvestmentHoldingSearchConditionCacheBinding(this) }
    bind<ForeignStockHoldingSearchConditionCache>() with singleton { ForeignStockHoldingSearchConditionCacheBinding(this) }
    bind<GalroTixStatusCache>() with singleton { GalroTixStatusCacheBinding(this) }
    // A further entry for a type and tag already bound in this module would clash with the earlier
    // one when the container is built, since Kodein rejects a silent override by default.
    Bind(TT(BranoVanCacheTypeToken())) with singleton { BranoVanCacheBinding(this) }
}

/** The "ndp" clients: the session header interceptor and the proxy authenticator. */
private fun ndpClient(kodein: DKodein): OkHttpClient.Builder = OkHttpClient.Builder()
    .addInterceptor(kodein.instance<NdpRequestInterceptor>())
    .addInterceptor(ServerAddressInterceptor())
    .proxyAuthenticator(kodein.instance<ProxyAuthenticator>())

/**
 * versionName may be null, in which case the interceptor receives an empty string; the package
 * queried is the app's own, read with no flags.
 */
private fun appVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
