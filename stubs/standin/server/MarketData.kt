/*
 * Stand-in brokerage server: its market data set (fictional companies, indices, FX, foreign stocks,
 * funds, bonds, news, articles, reports, notices) and the price model that moves it. Prices follow
 * a seeded random walk, one step a business day from 2020 up to yesterday and one step every ten
 * seconds through today, so every answer and every stream push is computed, not canned.
 */
package standin.server

import java.time.Clock
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random

class StockData(
    val code: String,
    val name: String,
    val shortName: String,
    val market: String,
    val sector: String,
    /** Close on the first day of the price history, in yen. */
    val startPrice: Double,
    val shares: Long,
    val dividendPerShare: Double,
    val eps: Double,
    val bps: Double,
    val investmentType: String? = null,
    val tradingUnit: Long = 100,
    val exchange: String = "TSE"
) {
    /** The market segment alone: the app shows it after the exchange's name ("TSE" + "プライム"). */
    val marketName: String get() = when (market) {
        "PRIME" -> "プライム"; "STANDARD" -> "スタンダード"; "GROWTH" -> "グロース"; else -> market
    }
}

class IndexData(
    // The app keys an index by its id (MarketIndex.code), the number its chart names carry ("101" the Nikkei).
    val code: String,
    val id: String,
    val name: String,
    val shortName: String,
    val countryCode: String,
    val type: String,
    val startValue: Double,
    val digit: Int,
    val productType: String = "STOCK",
    val valueType: String = "PRICE"
)

class ForeignStockData(
    val code: String,
    val ticker: String,
    val name: String,
    val exchangeName: String,
    val region: String,
    val currency: String,
    val startPrice: Double
)

class FundData(val code: String, val isinCode: String, val name: String, val startPrice: Double)

class NewsData(val id: String, val daysAgo: Int, val time: String, val title: String, val body: String, val codes: List<String>)

class ArticleData(
    val id: String, val type: String, val daysAgo: Int, val title: String, val author: String,
    val body: String, val codes: List<String>, val isImportant: Boolean = false
)

class ReportData(
    val id: String, val daysAgo: Int, val title: String, val subtitle: String, val authors: List<String>,
    val body: String, val codes: List<String>, val categories: List<String>, val pages: Int = 4, val isViewable: Boolean = true
)

class NoticeData(val id: String, val category: String, val daysAgo: Int, val title: String, val body: String, val isImportant: Boolean = false)

/** A quote at one moment. Prices in the instrument's unit (yen for domestic stocks). */
class Quote(
    val current: Double,
    val open: Double,
    val high: Double,
    val low: Double,
    val previousClose: Double,
    val previousCloseDate: LocalDate,
    val volume: Long,
    val time: LocalTime
) {
    val change: Double get() = current - previousClose
    val changeRatio: Double get() = if (previousClose == 0.0) 0.0 else change / previousClose * 100
}

class Bar(val date: LocalDate, val time: LocalTime?, val open: Double, val high: Double, val low: Double, val close: Double, val volume: Long)

object MarketData {
    val zone: ZoneId = ZoneId.of("Asia/Tokyo")
    val historyStart: LocalDate = LocalDate.of(2020, 1, 6)
    val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val dateTimeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    /** Ten-second steps in a day. */
    private const val STEPS = 8640

    /** The clock that the data set reads: the real time, unless a test sets another. */
    @Volatile var clock: Clock = Clock.system(zone)

    fun now(): LocalDateTime = LocalDateTime.now(clock)
    fun today(): LocalDate = now().toLocalDate()

    val stocks = listOf(
        StockData("1332", "さくら水産株式会社", "さくら水産", "PRIME", "水産・農林業", 820.0, 312_000_000, 20.0, 61.0, 540.0),
        StockData("1801", "あおば建設株式会社", "あおば建設", "PRIME", "建設業", 4210.0, 210_000_000, 150.0, 310.0, 3900.0),
        StockData("2502", "ひかり麦酒株式会社", "ひかり麦酒", "PRIME", "食料品", 5530.0, 507_000_000, 131.0, 300.0, 2800.0),
        StockData("3402", "みなと繊維株式会社", "みなと繊維", "PRIME", "繊維製品", 930.0, 1_600_000_000, 18.0, 55.0, 700.0),
        StockData("4063", "こだま化学工業株式会社", "こだま化学", "PRIME", "化学", 24800.0, 415_000_000, 500.0, 1700.0, 13000.0),
        StockData("4502", "しらかば製薬株式会社", "しらかば製薬", "PRIME", "医薬品", 3980.0, 1_580_000_000, 188.0, 120.0, 4300.0),
        StockData("5401", "くろがね製鉄株式会社", "くろがね製鉄", "PRIME", "鉄鋼", 2290.0, 950_000_000, 120.0, 430.0, 3600.0),
        StockData("6501", "つばさ電機株式会社", "つばさ電機", "PRIME", "電気機器", 6750.0, 927_000_000, 105.0, 560.0, 4700.0),
        StockData("6758", "ほしぞら電子株式会社", "ほしぞら電子", "PRIME", "電気機器", 12100.0, 1_230_000_000, 75.0, 760.0, 5400.0),
        StockData("7203", "はやて自動車株式会社", "はやて自動車", "PRIME", "輸送用機器", 1960.0, 16_300_000_000, 60.0, 180.0, 2100.0),
        StockData("7267", "そよかぜ工業株式会社", "そよかぜ工業", "PRIME", "輸送用機器", 3180.0, 1_811_000_000, 117.0, 370.0, 6200.0),
        StockData("8058", "いろは商事株式会社", "いろは商事", "PRIME", "卸売業", 2440.0, 1_450_000_000, 100.0, 500.0, 3500.0),
        StockData("8306", "みどり銀行株式会社", "みどり銀行", "PRIME", "銀行業", 760.0, 12_300_000_000, 32.0, 85.0, 1400.0),
        StockData("8604", "かえで証券株式会社", "かえで証券", "PRIME", "証券、商品先物取引業", 520.0, 3_230_000_000, 20.0, 30.0, 900.0),
        StockData("9020", "あけぼの鉄道株式会社", "あけぼの鉄道", "PRIME", "陸運業", 7900.0, 377_000_000, 150.0, 300.0, 7100.0),
        StockData("9432", "こだま通信株式会社", "こだま通信", "PRIME", "情報・通信業", 3100.0, 3_600_000_000, 120.0, 340.0, 2400.0),
        StockData("9984", "つむぎホールディングス株式会社", "つむぎHD", "PRIME", "情報・通信業", 5600.0, 1_469_000_000, 44.0, 210.0, 6000.0),
        StockData("3690", "あかつきテック株式会社", "あかつきテック", "GROWTH", "情報・通信業", 1250.0, 42_000_000, 0.0, 35.0, 410.0),
        StockData("2180", "はなみずき食品株式会社", "はなみずき食品", "STANDARD", "食料品", 1580.0, 18_000_000, 30.0, 95.0, 1200.0),
        StockData("1306", "国内株価指数連動型上場投信", "指数連動ETF", "ETF", "その他", 1700.0, 8_000_000_000, 40.0, 0.0, 0.0, investmentType = "DOMESTIC_ETF", tradingUnit = 10),
        StockData("8951", "さざんか不動産投資法人", "さざんかリート", "REIT", "不動産投資信託", 560000.0, 4_800_000, 22000.0, 0.0, 0.0, investmentType = "REIT", tradingUnit = 1)
    )

    val indices = listOf(
        IndexData("N225", "101", "日経平均株価", "日経平均", "JPN", "DOMESTIC_INDEX", 23200.0, 2),
        IndexData("TOPIX", "151", "東証株価指数", "TOPIX", "JPN", "DOMESTIC_INDEX", 1690.0, 2),
        IndexData("GROWTH", "176", "東証グロース市場250指数", "グロース250", "JPN", "DOMESTIC_INDEX", 950.0, 2),
        IndexData("JGB10", "801", "新発10年国債利回り", "長期金利", "JPN", "DOMESTIC_INDEX", 0.45, 3, productType = "BOND", valueType = "YIELD_RATE"),
        IndexData("DJI", "201", "NYダウ工業株30種", "NYダウ", "USA", "FOREIGN_INDEX", 28600.0, 2),
        IndexData("NASDAQ", "202", "ナスダック総合指数", "ナスダック", "USA", "FOREIGN_INDEX", 9000.0, 2),
        IndexData("SPX", "203", "S&P500種指数", "S&P500", "USA", "FOREIGN_INDEX", 3230.0, 2),
        IndexData("HSI", "301", "ハンセン指数", "ハンセン", "HKG", "FOREIGN_INDEX", 28200.0, 2),
        IndexData("DAX", "401", "ドイツ株価指数", "DAX", "DEU", "FOREIGN_INDEX", 13200.0, 2),
        IndexData("USDJPY", "901", "米ドル/円", "米ドル/円", "USA", "FX", 108.5, 3, productType = "STOCK"),
        IndexData("EURJPY", "902", "ユーロ/円", "ユーロ/円", "EUR", "FX", 121.4, 3, productType = "STOCK"),
        IndexData("GBPJPY", "903", "英ポンド/円", "英ポンド/円", "GBR", "FX", 142.6, 3, productType = "STOCK"),
        IndexData("AUDJPY", "904", "豪ドル/円", "豪ドル/円", "AUS", "FX", 75.9, 3, productType = "STOCK"),
        IndexData("HKDJPY", "905", "香港ドル/円", "香港ドル/円", "HKG", "FX", 13.9, 3, productType = "STOCK")
    )

    val foreignStocks = listOf(
        ForeignStockData("NOVA", "NOVA", "ノヴァ・システムズ", "NASDAQ", "USA", "USD", 75.0),
        ForeignStockData("BRIX", "BRIX", "ブリックス・マテリアルズ", "NYSE", "USA", "USD", 42.0),
        ForeignStockData("HELO", "HELO", "ヘリオス・エナジー", "NYSE", "USA", "USD", 118.0),
        ForeignStockData("QBIT", "QBIT", "キュービット・コンピューティング", "NASDAQ", "USA", "USD", 210.0),
        ForeignStockData("0777", "0777", "東方港湾集団", "香港", "HKG", "HKD", 36.5),
        ForeignStockData("KANG", "KANG", "カンガルー・リソーシズ", "ASX", "AUS", "AUD", 18.4)
    )

    val funds = listOf(
        FundData("0131103C", "JP90C000H1T1", "さざんか日本株インデックス・ファンド", 12000.0),
        FundData("0331418A", "JP90C000FZD4", "さざんか全世界株式ファンド", 15000.0),
        FundData("0431Q169", "JP90C000CMK4", "さざんかバランス・オープン", 10500.0),
        FundData("MRF00001", "JP90C000MRF1", "さざんかMRF", 1.0)
    )

    val news = listOf(
        NewsData("N0001", 0, "08:30:00", "はやて自動車、新型電動車を発表　航続距離を大幅に延長",
            "はやて自動車は、航続距離を従来比で3割延ばした新型の電動車を発表した。来春から国内で発売する。", listOf("7203")),
        NewsData("N0002", 0, "09:05:00", "東証寄り付き、幅広い銘柄に買い先行",
            "東京株式市場は、前日の米国株高を受けて幅広い銘柄に買いが先行して始まった。", listOf("7203", "6758", "8306")),
        NewsData("N0003", 1, "15:30:00", "みどり銀行、通期の純利益予想を上方修正",
            "みどり銀行は、通期の連結純利益の見通しを引き上げた。貸出金利息の増加が寄与する。", listOf("8306")),
        NewsData("N0004", 1, "11:20:00", "ほしぞら電子、画像センサーの増産を決定",
            "ほしぞら電子は、スマートフォン向け画像センサーの生産能力を引き上げる。", listOf("6758")),
        NewsData("N0005", 2, "13:00:00", "つばさ電機、送配電設備の大型受注を獲得",
            "つばさ電機は、海外の電力会社から送配電設備を受注したと発表した。", listOf("6501")),
        NewsData("N0006", 3, "16:00:00", "ひかり麦酒、主力ブランドの価格改定を発表",
            "ひかり麦酒は、原材料価格の上昇を理由に、主力ブランドの出荷価格を改定する。", listOf("2502")),
        NewsData("N0007", 4, "10:10:00", "こだま化学、半導体材料の新工場を稼働",
            "こだま化学工業は、半導体向けシリコンウエハーの新工場の稼働を始めた。", listOf("4063")),
        NewsData("N0008", 5, "14:45:00", "あかつきテック、クラウド事業の契約社数が倍増",
            "あかつきテックは、クラウド事業の契約社数が前年同期の2倍になったと発表した。", listOf("3690"))
    )

    val articles = listOf(
        ArticleData("A0001", "NEW_ARTICLES", 0, "今週の相場展望：金利と為替の行方に注目", "マーケット解説部",
            "<p>今週は米国の金融政策会合を控え、金利と為替の動きに注目が集まります。</p>", listOf("7203", "8306"), isImportant = true),
        ArticleData("A0002", "NEW_ARTICLES", 1, "高配当株の選び方　配当利回りだけで選ばないために", "投資情報部",
            "<p>配当利回りに加え、配当性向や業績の安定性を確認することが大切です。</p>", listOf("9432", "8058")),
        ArticleData("A0003", "INVESTMENT_DECISION", 1, "はやて自動車：電動化戦略を評価し投資判断を引き上げ", "アナリスト 山田",
            "<p>電動車の収益化が進み、中期的な利益成長が見込めると判断しました。</p>", listOf("7203")),
        ArticleData("A0004", "NEW_ARTICLES", 2, "NISAの成長投資枠を上手に使うには", "投資情報部",
            "<p>成長投資枠は個別株や投資信託に幅広く使えます。分散を意識しましょう。</p>", listOf()),
        ArticleData("A0005", "INVESTMENT_DECISION", 3, "ほしぞら電子：画像センサー需要の回復を見込む", "アナリスト 佐藤",
            "<p>スマートフォン市場の回復に伴い、画像センサーの出荷が増える見通しです。</p>", listOf("6758")),
        ArticleData("A0006", "NEW_ARTICLES", 4, "決算シーズンの注目ポイント", "マーケット解説部",
            "<p>通期見通しの修正と株主還元策に注目が集まります。</p>", listOf("6501", "4063")),
        ArticleData("A0007", "INVESTMENT_DECISION", 6, "みどり銀行：金利上昇の恩恵を受けやすい", "アナリスト 鈴木",
            "<p>利ざやの改善が続き、増配余地もあると考えます。</p>", listOf("8306")),
        ArticleData("A0008", "NEW_ARTICLES", 7, "ETFで始める分散投資", "投資情報部",
            "<p>指数に連動するETFなら、少額から幅広い銘柄に分散できます。</p>", listOf("1306"))
    )

    val reports = listOf(
        ReportData("R0001", 0, "はやて自動車（7203）", "電動化で収益基盤を強化", listOf("山田 一郎"),
            "電動車の販売台数が想定を上回って推移している。目標株価を引き上げる。", listOf("7203"), listOf("COMPANY"), pages = 6),
        ReportData("R0002", 1, "ほしぞら電子（6758）", "画像センサーの回復局面", listOf("佐藤 花子"),
            "画像センサーの在庫調整が一巡し、受注が回復している。", listOf("6758"), listOf("COMPANY")),
        ReportData("R0003", 2, "みどり銀行（8306）", "利ざや改善が続く", listOf("鈴木 次郎"),
            "国内金利の上昇で貸出利ざやが改善している。", listOf("8306"), listOf("COMPANY"), isViewable = false),
        ReportData("R0004", 3, "日本株ストラテジー", "年末に向けた投資戦略", listOf("高橋 三郎", "田中 四郎"),
            "企業業績の底堅さを背景に、日本株は堅調な推移を見込む。", listOf("7203", "6501", "8058"), listOf("STRATEGY"), pages = 10),
        ReportData("R0005", 0, "デイリー・マーケット", "本日の市況", listOf("マーケット解説部"),
            "本日の東京株式市場は反発。輸出関連株に買いが入った。", listOf("7203", "6758"), listOf("DAILY"), pages = 2),
        ReportData("R0006", 2, "ウィークリー・マーケット", "今週の振り返りと来週の見通し", listOf("マーケット解説部"),
            "今週は金利上昇を受けて銀行株が堅調だった。来週は主要企業の決算発表が続く。", listOf("8306", "9432"), listOf("WEEKLY"), pages = 3),
        ReportData("R0007", 4, "来週のイベント", "主要な経済指標と決算発表予定", listOf("マーケット解説部"),
            "来週は米国の雇用統計と国内主要企業の決算発表が予定されている。", listOf("6501", "4063"), listOf("EVENT"), pages = 2)
    )

    val notices = listOf(
        NoticeData("NT0001", "APP_URGENT", 0, "システムメンテナンスのお知らせ", "今週末の深夜に、システムメンテナンスを行います。", isImportant = true),
        NoticeData("NT0002", "APP_NORMAL", 1, "アプリの新機能のご案内", "株価アラートで値上がり率を指定できるようになりました。"),
        NoticeData("NT0003", "TRADE", 2, "取引ルール変更のお知らせ", "一部銘柄の信用取引の規制が変更されました。"),
        NoticeData("NT0004", "COMPANY", 3, "ご登録情報の確認のお願い", "お客様カードのご登録内容をご確認ください。"),
        NoticeData("NT0005", "BRANCH", 5, "支店からのお知らせ", "年末年始の営業時間についてご案内します。"),
        NoticeData("NT0006", "CUSTOMER", 0, "お取引報告書を交付しました", "電子交付サービスでご確認いただけます。", isImportant = true)
    )

    fun stock(code: String?): StockData? = stocks.firstOrNull { it.code == code }
    fun index(id: String?): IndexData? = indices.firstOrNull { it.id == id || it.code == id }
    fun foreignStock(code: String?): ForeignStockData? = foreignStocks.firstOrNull { it.code == code || it.ticker == code }
    fun fund(code: String?): FundData? = funds.firstOrNull { it.code == code || it.isinCode == code }

    /** The stock of a price-stream or API code such as "7203", "7203/T" or "7203.T". */
    fun stockOfQuickCode(code: String): StockData? = stock(code.substringBefore('/').substringBefore('.'))

    // ------------------------------------------------------------------ price model

    private class DailySeries(val dates: List<LocalDate>, val bars: List<Bar>)

    private val dailyCache = ConcurrentHashMap<String, DailySeries>()
    private val intradayCache = ConcurrentHashMap<String, DoubleArray>()

    private fun seed(key: String) = key.fold(17L) { acc, c -> acc * 31 + c.code }

    private fun gaussian(random: Random): Double {
        var sum = 0.0
        repeat(6) { sum += random.nextDouble() }
        return (sum - 3.0) / 0.7071
    }

    /**
     * Only Saturdays and Sundays count as closed days here. The Tokyo exchange is also closed on
     * Japanese public holidays and from December 31 to January 3, but this stub builds daily bars
     * and business-day offsets for those dates as if they were trading days.
     */
    fun isBusinessDay(date: LocalDate) = date.dayOfWeek != DayOfWeek.SATURDAY && date.dayOfWeek != DayOfWeek.SUNDAY

    fun previousBusinessDay(date: LocalDate): LocalDate {
        var d = date.minusDays(1)
        while (!isBusinessDay(d)) d = d.minusDays(1)
        return d
    }

    fun nextBusinessDay(date: LocalDate, days: Int = 1): LocalDate {
        var d = date
        var left = days
        while (left > 0) { d = d.plusDays(1); if (isBusinessDay(d)) left-- }
        return d
    }

    /** Daily bars from historyStart up to the business day before today. */
    private fun daily(key: String, start: Double, dailyVolatility: Double, baseVolume: Long): DailySeries {
        val today = today()
        val cacheKey = "$key@$today"
        return dailyCache.getOrPut(cacheKey) {
            val random = Random(seed(key))
            val bars = mutableListOf<Bar>()
            var close = start
            // The log deviation from the start price reverts to zero, so prices wander around it.
            var deviation = 0.0
            var d = historyStart
            while (d.isBefore(today)) {
                if (isBusinessDay(d)) {
                    val open = close * exp(gaussian(random) * dailyVolatility * 0.3)
                    deviation = deviation * 0.97 + gaussian(random) * dailyVolatility
                    val next = start * exp(deviation)
                    val high = maxOf(open, next) * (1 + abs(gaussian(random)) * dailyVolatility * 0.4)
                    val low = minOf(open, next) * (1 - abs(gaussian(random)) * dailyVolatility * 0.4)
                    val volume = (baseVolume * (0.5 + random.nextDouble())).roundToLong()
                    bars += Bar(d, null, open, high, low, next, volume)
                    close = next
                }
                d = d.plusDays(1)
            }
            DailySeries(bars.map { it.date }, bars)
        }
    }

    /** Ten-second price steps through today, starting from the previous close. */
    private fun intraday(key: String, previousClose: Double, dailyVolatility: Double): DoubleArray {
        val today = today()
        return intradayCache.getOrPut("$key@$today") {
            val random = Random(seed(key) xor today.toEpochDay())
            val sigma = dailyVolatility / Math.sqrt(STEPS.toDouble())
            val path = DoubleArray(STEPS)
            var price = previousClose * exp(gaussian(random) * dailyVolatility * 0.3)
            for (i in 0 until STEPS) {
                price *= exp(gaussian(random) * sigma)
                path[i] = price
            }
            path
        }
    }

    /**
     * The intraday path covers the whole day from midnight in ten-second steps, so quotes keep
     * moving at night and between sessions. On the Tokyo exchange, prices change only during the
     * trading sessions and stay at the close after it.
     */
    private fun step(time: LocalTime) = ((time.toSecondOfDay() / 10).coerceIn(0, STEPS - 1))

    private class Instrument(val key: String, val start: Double, val volatility: Double, val volume: Long, val round: (Double) -> Double)

    private fun instrument(stock: StockData) =
        Instrument("S" + stock.code, stock.startPrice, 0.016, stock.shares / 400, { roundToTick(it) })

    private fun instrument(index: IndexData) =
        Instrument("I" + index.id, index.startValue, if (index.type == "FX") 0.005 else 0.011, 0, { roundTo(it, index.digit) })

    private fun instrument(stock: ForeignStockData) =
        Instrument("F" + stock.code, stock.startPrice, 0.018, 3_000_000, { roundTo(it, 2) })

    private fun instrument(fund: FundData) =
        Instrument("U" + fund.code, fund.startPrice, if (fund.startPrice <= 1.0) 0.0 else 0.007, 0, { roundTo(it, 0).coerceAtLeast(1.0) })

    private fun quote(instrument: Instrument, at: LocalDateTime = now()): Quote {
        val series = daily(instrument.key, instrument.start, instrument.volatility, instrument.volume)
        val last = series.bars.last()
        val path = intraday(instrument.key, last.close, instrument.volatility)
        val s = step(at.toLocalTime())
        var high = path[0]
        var low = path[0]
        for (i in 0..s) { high = maxOf(high, path[i]); low = minOf(low, path[i]) }
        val volume = instrument.volume * (s + 1) / STEPS
        return Quote(
            instrument.round(path[s]), instrument.round(path[0]), instrument.round(high), instrument.round(low),
            instrument.round(last.close), last.date, volume, LocalTime.ofSecondOfDay(s * 10L)
        )
    }

    fun quote(stock: StockData): Quote = quote(instrument(stock))
    fun quote(index: IndexData): Quote = quote(instrument(index))
    fun quote(stock: ForeignStockData): Quote = quote(instrument(stock))
    fun quote(fund: FundData): Quote = quote(instrument(fund))

    /** The previous business day's close of a fund: its base price (基準価額). */
    fun fundPrice(fund: FundData): Double = quote(fund).previousClose

    private fun history(instrument: Instrument, interval: String?): List<Bar> {
        val series = daily(instrument.key, instrument.start, instrument.volatility, instrument.volume)
        val q = quote(instrument)
        val today = Bar(today(), null, q.open, q.high, q.low, q.current, q.volume)
        val days = series.bars.map { Bar(it.date, null, instrument.round(it.open), instrument.round(it.high), instrument.round(it.low), instrument.round(it.close), it.volume) } + today
        return when (interval) {
            "MINUTE_1", "MINUTE_5", "MINUTE_15" -> {
                val minutes = interval.removePrefix("MINUTE_").toInt()
                val path = intraday(instrument.key, series.bars.last().close, instrument.volatility)
                val perBar = minutes * 6
                val last = step(now().toLocalTime())
                val start = maxOf(0, last - perBar * 240)
                (start / perBar * perBar..last step perBar).map { from ->
                    val to = minOf(from + perBar - 1, last)
                    val slice = (from..to).map { path[it] }
                    Bar(today(), LocalTime.ofSecondOfDay(from * 10L), instrument.round(slice.first()), instrument.round(slice.maxOrNull()!!),
                        instrument.round(slice.minOrNull()!!), instrument.round(slice.last()), instrument.volume * slice.size / STEPS)
                }
            }
            "WEEK" -> aggregate(days) { it.with(DayOfWeek.MONDAY) }
            "MONTH" -> aggregate(days) { it.withDayOfMonth(1) }
            else -> days.takeLast(400)
        }
    }

    private fun aggregate(days: List<Bar>, key: (LocalDate) -> LocalDate): List<Bar> =
        days.groupBy { key(it.date) }.map { (start, bars) ->
            Bar(start, null, bars.first().open, bars.maxOf { it.high }, bars.minOf { it.low }, bars.last().close, bars.sumOf { it.volume })
        }

    fun history(stock: StockData, interval: String?) = history(instrument(stock), interval)
    fun history(index: IndexData, interval: String?) = history(instrument(index), interval)
    fun history(stock: ForeignStockData, interval: String?) = history(instrument(stock), interval)
    fun history(fund: FundData, interval: String?) = history(instrument(fund), interval)

    /** Highest and lowest close of the last 250 business days, with their dates. */
    fun yearlyRange(stock: StockData): Pair<Bar, Bar> {
        val days = history(stock, "DAY").takeLast(250)
        return days.maxByOrNull { it.close }!! to days.minByOrNull { it.close }!!
    }

    // ------------------------------------------------------------------ trading rules

    /** The tick table (呼値の単位) as (up to, step) pairs. */
    val ticks = listOf(
        3000L to 1.0, 5000L to 5.0, 30000L to 10.0, 50000L to 50.0, 300000L to 100.0, 500000L to 500.0,
        3000000L to 1000.0, 5000000L to 5000.0, 30000000L to 10000.0, 50000000L to 50000.0, Long.MAX_VALUE to 100000.0
    )

    /**
     * The same tick table applies to every stock here. The Tokyo exchange uses a finer tick table
     * for TOPIX100 constituents.
     */
    fun tick(price: Double): Double = ticks.first { price <= it.first }.second

    fun roundToTick(price: Double): Double {
        val t = tick(price)
        return (price / t).roundToLong() * t
    }

    fun roundTo(value: Double, digits: Int): Double {
        val f = 10.0.pow(digits)
        return (value * f).roundToLong() / f
    }

    fun isOnTick(price: Double): Boolean = abs(price / tick(price) - (price / tick(price)).roundToLong()) < 1e-9

    /** The daily price limit (値幅制限) of a base price. */
    fun priceLimit(base: Double): Double = listOf(
        100.0 to 30.0, 200.0 to 50.0, 500.0 to 80.0, 700.0 to 100.0, 1000.0 to 150.0, 1500.0 to 300.0,
        2000.0 to 400.0, 3000.0 to 500.0, 5000.0 to 700.0, 7000.0 to 1000.0, 10000.0 to 1500.0,
        15000.0 to 3000.0, 20000.0 to 4000.0, 30000.0 to 5000.0, 50000.0 to 7000.0, 70000.0 to 10000.0,
        100000.0 to 15000.0, 150000.0 to 30000.0, 200000.0 to 40000.0, 300000.0 to 50000.0,
        500000.0 to 70000.0, 700000.0 to 100000.0, 1000000.0 to 150000.0
    ).firstOrNull { base < it.first }?.second ?: 300000.0

    /**
     * Here priceLimit gives a flat 300,000 yen for every base of 1,000,000 yen and up. The
     * exchange's limit table keeps widening in steps above 1,500,000 yen.
     */
    fun upperLimit(stock: StockData): Double = quote(stock).previousClose.let { roundToTick(it + priceLimit(it)) }
    fun lowerLimit(stock: StockData): Double = quote(stock).previousClose.let { roundToTick((it - priceLimit(it)).coerceAtLeast(1.0)) }

    fun quotePrices(): List<Map<String, Any?>> {
        var from = 0L
        return ticks.map { (to, step) ->
            mapOf("from" to from, "to" to if (to == Long.MAX_VALUE) null else to, "step" to decimal(step)).also { from = to }
        }
    }

    // ------------------------------------------------------------------ formatting

    fun decimal(value: Double, digits: Int = -1): String {
        val v = if (digits >= 0) roundTo(value, digits) else value
        val text = java.math.BigDecimal(v.toString()).stripTrailingZeros().toPlainString()
        return if (digits > 0) java.math.BigDecimal(text).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString() else text
    }

    fun signed(value: Double, digits: Int = -1): String = (if (value > 0) "+" else "") + decimal(value, digits)

    fun date(date: LocalDate): String = date.format(dateFormat)
    fun dateTime(dateTime: LocalDateTime): String = dateTime.format(dateTimeFormat)
    fun time(time: LocalTime): String = time.format(timeFormat)
    fun daysAgo(days: Int): LocalDate { var d = today(); repeat(days) { d = previousBusinessDay(d) }; return d }
}
