/*
 * Gives the repository types a second name each, the one that screens, services and use cases
 * write. A typealias is not a new type, so `instance()` asked for under either name finds the same
 * binding, and the caller gets exactly the members the target declares.
 */
package jp.ne.alravel.sasanqua.repository

/**
 * The names under which the screens, services and use cases ask for the repositories; each is
 * the interface (or class) that its implementation declares.
 */
typealias ApplicationPropertyRepository = UserSettingsRepository
typealias DeviceSettingRepository = NotificationChannelChecker
typealias AuthenticationRepository = SsoRepository
typealias UserRepository = CustomerRepository
typealias CorporationRepository = CompanyInfoRepository
typealias StockOrderRepository = TradingOrderRepository
typealias PowerRepository = BuyingPowerRepository
typealias PriceAlertRepository = StockPriceAlertRepository
typealias LoginRepository = NdpAuthenticationRepository
typealias HistoricalRepository = StockHistoryRepository
typealias DetailRepository = StockDetailRepository
typealias FavoriteRepository = FavoriteStockRepository
typealias ForeignFavoriteRepository = FavoriteForeignStockRepository
typealias QuickWebSocketSessionRepository = QuickWebSocketRepository
typealias ForeignStockRepository = ForeignStockPriceRepository
typealias ValvoBexRepository = GalroTixRepository
typealias ReportRepository = MarketReportRepository
typealias SystemRepository = VersionRepository
typealias ForeignStockHistoricalRepository = ForeignStockHistoryRepository
typealias ArticlesRepository = ArticleRepository
/**
 * The names are close but the types differ: UserSettingRepository means PushSettingRepository,
 * while ApplicationPropertyRepository means UserSettingsRepository.
 */
typealias UserSettingRepository = PushSettingRepository
typealias StockDetailSettingRepository = StockDetailSettingStore
