package jp.ne.alravel.sasanqua;

/**
 * Holds the int ids of string resources whose names follow the pattern enums_<Type>_<VALUE>, with
 * an optional lower-case suffix naming a variant of the same entry. Each id is one fixed int that
 * Android resource lookups such as getString take. A name therefore needs to match its string
 * entry exactly.
 */
public final class R$string {
  /**
   * Each field is a static final int set from a literal, so Java treats it as a compile-time
   * constant and copies the number into every class that reads it. If a value changes here, any
   * class not recompiled keeps the old number and will look up whichever string now holds it.
   */
  public static final int enums_NoticeCategory_TRADE_tracking = 0x7f13064a;
  /**
   * Within one type, the ids of an entry and its variants are consecutive. Here ANNOUNCEMENT,
   * ANNOUNCEMENT_long and ANNOUNCEMENT_tracking take 0x7f13064b to 0x7f13064d, and NOTIFICATION
   * and its two variants follow at 0x7f13064e to 0x7f130650.
   */
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT = 0x7f13064b;
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT_long = 0x7f13064c;
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT_tracking = 0x7f13064d;
  public static final int enums_NoticeForAppViewType_NOTIFICATION = 0x7f13064e;
  public static final int enums_NoticeForAppViewType_NOTIFICATION_long = 0x7f13064f;
  public static final int enums_NoticeForAppViewType_NOTIFICATION_tracking = 0x7f130650;
  /**
   * From here some types declare only the _tracking variant and no base entry. A lookup that
   * builds the name from the bare value finds no field for these.
   */
  public static final int enums_NotificationType_ANNOUNCEMENT_tracking = 0x7f130651;
  public static final int enums_NotificationType_CONTRACT_tracking = 0x7f130652;
  public static final int enums_NotificationType_FOLLOW_tracking = 0x7f130653;
  public static final int enums_NotificationType_ONLINE_PLUS_tracking = 0x7f130654;
  public static final int enums_NotificationType_PRICE_ALERT_tracking = 0x7f130655;
  public static final int enums_OccupationType_AGRICULTURE_FORESTRY_AND_FISHERIES = 0x7f130656;
  public static final int enums_OccupationType_CIVIL_SERVANT_MANAGEMENT_POSITION = 0x7f130657;
  public static final int enums_OccupationType_CIVIL_SERVANT_NON_MANAGEMENT_POSITION = 0x7f130658;
  public static final int enums_OccupationType_EMPLOYEE = 0x7f130659;
  public static final int enums_OccupationType_EMPLOYEES_OF_ASSOCIATIONS = 0x7f13065a;
  public static final int enums_OccupationType_EMPLOYEE_OF_LISTED_COMPANY = 0x7f13065b;
  public static final int enums_OccupationType_EMPLOYEE_OF_UNLISTED_COMPANY = 0x7f13065c;
  public static final int enums_OccupationType_HOSPITAL_DOCTOR = 0x7f13065d;
  public static final int enums_OccupationType_HOUSEWIFE_HOUSEHUSBAND = 0x7f13065e;
  public static final int enums_OccupationType_LAWYERS_CPA = 0x7f13065f;
  public static final int enums_OccupationType_OFFICER_OF_ASSOCIATIONS = 0x7f130660;
  public static final int enums_OccupationType_OFFICER_OF_LISTED_COMPANY = 0x7f130661;
  public static final int enums_OccupationType_OFFICER_OF_UNLISTED_COMPANY = 0x7f130662;
  public static final int enums_OccupationType_PARTTIME_TEMPORARY_AND_CONTRACT_EMPLOYEE = 0x7f130663;
  public static final int enums_OccupationType_PRACTITIONER = 0x7f130664;
  public static final int enums_OccupationType_SELF_EMPLOYED = 0x7f130665;
  public static final int enums_OccupationType_STUDENT = 0x7f130666;
  public static final int enums_OccupationType_TEACHER = 0x7f130667;
  public static final int enums_OccupationType_UNKNOWN = 0x7f130668;
  public static final int enums_OccupationType_WITHOUT_AN_OCCUPATION = 0x7f130669;
  public static final int enums_OfferingTransactionCategory_BUY = 0x7f13066a;
  public static final int enums_OfferingTransactionCategory_OFFER = 0x7f13066b;
  public static final int enums_OnlinePlusNotificationType_DOCUMENT_tracking = 0x7f13066c;
  public static final int enums_OnlinePlusNotificationType_LETTER_tracking = 0x7f13066d;
  public static final int enums_OnlinePlusNotificationType_REMOTE_CONSULTATION_tracking = 0x7f13066e;
  /**
   * Each condition type has three ids in a row: the base string, then _short, then _tracking.
   * NORMAL uses 0x7f13066f to 0x7f130671 and TRIGGER uses 0x7f130672 to 0x7f130674.
   */
  public static final int enums_OrderConditionType_NORMAL = 0x7f13066f;
  public static final int enums_OrderConditionType_NORMAL_short = 0x7f130670;
  public static final int enums_OrderConditionType_NORMAL_tracking = 0x7f130671;
  public static final int enums_OrderConditionType_TRIGGER = 0x7f130672;
  public static final int enums_OrderConditionType_TRIGGER_short = 0x7f130673;
  public static final int enums_OrderConditionType_TRIGGER_tracking = 0x7f130674;
  /**
   * Every exec-condition value takes five consecutive ids, always in the order base, _limit,
   * _market, _price_limit, _price_market. CLOSING spans 0x7f130675 to 0x7f130679. The next value
   * starts five higher, so LIMIT_OR_CLOSING_MARKET starts at 0x7f13067a.
   */
  public static final int enums_OrderExecCondType_CLOSING = 0x7f130675;
  public static final int enums_OrderExecCondType_CLOSING_limit = 0x7f130676;
  public static final int enums_OrderExecCondType_CLOSING_market = 0x7f130677;
  public static final int enums_OrderExecCondType_CLOSING_price_limit = 0x7f130678;
  public static final int enums_OrderExecCondType_CLOSING_price_market = 0x7f130679;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET = 0x7f13067a;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_limit = 0x7f13067b;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_market = 0x7f13067c;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_price_limit = 0x7f13067d;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_price_market = 0x7f13067e;
  public static final int enums_OrderExecCondType_NONE_VALUE = 0x7f13067f;
  public static final int enums_OrderExecCondType_NONE_VALUE_limit = 0x7f130680;
  public static final int enums_OrderExecCondType_NONE_VALUE_market = 0x7f130681;
  public static final int enums_OrderExecCondType_NONE_VALUE_price_limit = 0x7f130682;
  public static final int enums_OrderExecCondType_NONE_VALUE_price_market = 0x7f130683;
  public static final int enums_OrderExecCondType_OPENING = 0x7f130684;
  public static final int enums_OrderExecCondType_OPENING_limit = 0x7f130685;
  public static final int enums_OrderExecCondType_OPENING_market = 0x7f130686;
  public static final int enums_OrderExecCondType_OPENING_price_limit = 0x7f130687;
  public static final int enums_OrderExecCondType_OPENING_price_market = 0x7f130688;
  /**
   * Each sort key has exactly two ids, the base string and then its _tracking variant. ASC always
   * comes before DESC, so CONTRACT_DATE_ASC and its variant are 0x7f130689 and 0x7f13068a.
   */
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_ASC = 0x7f130689;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_ASC_tracking = 0x7f13068a;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_DESC = 0x7f13068b;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_DESC_tracking = 0x7f13068c;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_ASC = 0x7f13068d;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_ASC_tracking = 0x7f13068e;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_DESC = 0x7f13068f;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_DESC_tracking = 0x7f130690;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_ASC = 0x7f130691;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_ASC_tracking = 0x7f130692;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_DESC = 0x7f130693;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_DESC_tracking = 0x7f130694;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_ASC = 0x7f130695;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_ASC_tracking = 0x7f130696;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_DESC = 0x7f130697;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_DESC_tracking = 0x7f130698;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_ASC = 0x7f130699;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_ASC_tracking = 0x7f13069a;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_DESC = 0x7f13069b;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_DESC_tracking = 0x7f13069c;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_ASC = 0x7f13069d;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_ASC_tracking = 0x7f13069e;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_DESC = 0x7f13069f;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306a0;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_ASC = 0x7f1306a1;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_ASC_tracking = 0x7f1306a2;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_DESC = 0x7f1306a3;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_DESC_tracking = 0x7f1306a4;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_ASC = 0x7f1306a5;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_ASC_tracking = 0x7f1306a6;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_DESC = 0x7f1306a7;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_DESC_tracking = 0x7f1306a8;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_ASC = 0x7f1306a9;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_ASC_tracking = 0x7f1306aa;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_DESC = 0x7f1306ab;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306ac;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_ASC = 0x7f1306ad;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_ASC_tracking = 0x7f1306ae;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_DESC = 0x7f1306af;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_DESC_tracking = 0x7f1306b0;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_ASC = 0x7f1306b1;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_ASC_tracking = 0x7f1306b2;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_DESC = 0x7f1306b3;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_DESC_tracking = 0x7f1306b4;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_ASC = 0x7f1306b5;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_ASC_tracking = 0x7f1306b6;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_DESC = 0x7f1306b7;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306b8;
  public static final int enums_OrderPriceType_LIMIT = 0x7f1306b9;
  public static final int enums_OrderPriceType_LIMIT_tracking = 0x7f1306ba;
  public static final int enums_OrderPriceType_MARKET = 0x7f1306bb;
  public static final int enums_OrderPriceType_MARKET_tracking = 0x7f1306bc;
  /**
   * Order status values have only a base string and no variants. Each one differs from the
   * previous by 1, from CANCELLED at 0x7f1306bd to WAITING at 0x7f1306c4.
   */
  public static final int enums_OrderStatusType_CANCELLED = 0x7f1306bd;
  public static final int enums_OrderStatusType_CANCELLING = 0x7f1306be;
  public static final int enums_OrderStatusType_CORRECTING = 0x7f1306bf;
  public static final int enums_OrderStatusType_EXECUTED = 0x7f1306c0;
  public static final int enums_OrderStatusType_EXPIRED = 0x7f1306c1;
  public static final int enums_OrderStatusType_PLACE_IN_ORDER = 0x7f1306c2;
  public static final int enums_OrderStatusType_SUSPENDING = 0x7f1306c3;
  public static final int enums_OrderStatusType_WAITING = 0x7f1306c4;
  public static final int enums_OrderType_A_ORDER = 0x7f1306c5;
  public static final int enums_OrderType_B_ORDER = 0x7f1306c6;
  public static final int enums_PriceAlertConditionType_DAY_BEFORE_RATIO = 0x7f1306c7;
  public static final int enums_PriceAlertConditionType_TARGET_PRICE = 0x7f1306c8;
  public static final int enums_PriceAlertSortType_CODE_ORDER_ASC = 0x7f1306c9;
  public static final int enums_PriceAlertSortType_CODE_ORDER_ASC_tracking = 0x7f1306ca;
  public static final int enums_PriceAlertSortType_CODE_ORDER_DESC = 0x7f1306cb;
  public static final int enums_PriceAlertSortType_CODE_ORDER_DESC_tracking = 0x7f1306cc;
  public static final int enums_PriceAlertSortType_STATUS = 0x7f1306cd;
  public static final int enums_PriceAlertSortType_STATUS_tracking = 0x7f1306ce;
  public static final int enums_PriceAlertStatus_DELISTING = 0x7f1306cf;
  public static final int enums_PriceAlertStatus_NOTIFIED = 0x7f1306d0;
  public static final int enums_PriceAlertStatus_WATCHING = 0x7f1306d1;
  public static final int enums_PriceAlertTargetPriceType_PRICE = 0x7f1306d2;
  public static final int enums_PriceAlertTargetPriceType_RATIO = 0x7f1306d3;
  public static final int enums_PriceAlertThresholdType_FEW = 0x7f1306d4;
  public static final int enums_PriceAlertThresholdType_MANY = 0x7f1306d5;
  public static final int enums_PriceAlertThresholdType_NORMAL = 0x7f1306d6;
  public static final int enums_PriceAlertType_PRICE = 0x7f1306d7;
  public static final int enums_PriceAlertType_RATIO = 0x7f1306d8;
  public static final int enums_PriceAlertUpdateProcessStatus_NOT_REGISTERED = 0x7f1306d9;
  public static final int enums_PriceAlertUpdateProcessStatus_SUCCESS = 0x7f1306da;
  /**
   * Each price status takes two ids, the base string and then _short. DOWN is 0x7f1306db and
   * DOWN_short is 0x7f1306dc.
   */
  public static final int enums_PriceStatus_DOWN = 0x7f1306db;
  public static final int enums_PriceStatus_DOWN_short = 0x7f1306dc;
  public static final int enums_PriceStatus_SAME = 0x7f1306dd;
  public static final int enums_PriceStatus_SAME_short = 0x7f1306de;
  public static final int enums_PriceStatus_UP = 0x7f1306df;
  public static final int enums_PriceStatus_UP_short = 0x7f1306e0;
  public static final int enums_PriceUpdateType_CLOSE = 0x7f1306e1;
  public static final int enums_PriceUpdateType_DELAY = 0x7f1306e2;
  public static final int enums_PriceUpdateType_REAL_TIME = 0x7f1306e3;
  public static final int enums_ProductType_CLASS_SHARES = 0x7f1306e4;
  public static final int enums_ProductType_DEPOSIT_MRF = 0x7f1306e5;
  public static final int enums_ProductType_DOMESTIC_BONDS = 0x7f1306e6;
  public static final int enums_ProductType_DOMESTIC_INVESTMENT = 0x7f1306e7;
  public static final int enums_ProductType_DOMESTIC_STOCKS = 0x7f1306e8;
  public static final int enums_ProductType_FOREIGN_BONDS = 0x7f1306e9;
  public static final int enums_ProductType_FOREIGN_INVESTMENT = 0x7f1306ea;
  public static final int enums_ProductType_FOREIGN_STOCKS = 0x7f1306eb;
  public static final int enums_ProductType_FUTURE_OPTION = 0x7f1306ec;
  public static final int enums_ProductType_INSURANCE = 0x7f1306ed;
  public static final int enums_ProductType_INVESTMENT_DISCRETION = 0x7f1306ee;
  public static final int enums_ProductType_MARGIN = 0x7f1306ef;
  public static final int enums_ProductType_STOCK_LENDING = 0x7f1306f0;
  public static final int enums_QuarterlyJournalInfoType_BASIC_AND_FINANCIAL = 0x7f1306f1;
  public static final int enums_QuarterlyJournalInfoType_OTHER = 0x7f1306f2;
  public static final int enums_QuarterlyJournalInfoType_PERFORMANCE_AND_INDEX = 0x7f1306f3;
  public static final int enums_QuarterlyJournalType_ETF_OR_ETN = 0x7f1306f4;
  public static final int enums_QuarterlyJournalType_INDIVIDUAL_ISSUES = 0x7f1306f5;
  public static final int enums_QuarterlyJournalType_REIT = 0x7f1306f6;
  public static final int enums_QuickQuoteDetailType_GENERAL = 0x7f1306f7;
  public static final int enums_QuickQuoteDetailType_PREVIOUS = 0x7f1306f8;
  public static final int enums_QuickQuoteDetailType_SEQUENTIAL = 0x7f1306f9;
  public static final int enums_QuickQuoteDetailType_SEQUENTIAL_STOP = 0x7f1306fa;
  public static final int enums_QuickQuoteDetailType_SPECIAL = 0x7f1306fb;
  public static final int enums_QuickQuoteDetailType_SPECIAL_STOP = 0x7f1306fc;
  public static final int enums_QuickQuoteDetailType_TRANSACTION = 0x7f1306fd;
  public static final int enums_RegulationType_MARGIN_REGULATION = 0x7f1306fe;
  public static final int enums_RegulationType_ODD_LOT_STOCK_REGULATION = 0x7f1306ff;
  public static final int enums_RegulationType_TRADING_REGULATION = 0x7f130700;
  public static final int enums_ReportStatus_DEFINITE = 0x7f130701;
  public static final int enums_ReportStatus_INDEFINITE = 0x7f130702;
  public static final int enums_SettlementPeriodType_FINAL_SETTLEMENT = 0x7f130703;
  public static final int enums_SettlementPeriodType_FIRST_QUARTER = 0x7f130704;
  public static final int enums_SettlementPeriodType_SECOND_QUARTER = 0x7f130705;
  public static final int enums_SettlementPeriodType_THIRD_QUARTER = 0x7f130706;
  public static final int enums_SettlementType_FAVORITE = 0x7f130707;
  public static final int enums_SettlementType_HOLDING = 0x7f130708;
  public static final int enums_StockDetailSectionType_ASSETS = 0x7f130709;
  public static final int enums_StockDetailSectionType_ASSETS_tracking = 0x7f13070a;
  public static final int enums_StockDetailSectionType_COMPARISON_COMPANY = 0x7f13070b;
  public static final int enums_StockDetailSectionType_COMPARISON_COMPANY_tracking = 0x7f13070c;
  public static final int enums_StockDetailSectionType_DIVIDEND = 0x7f13070d;
  public static final int enums_StockDetailSectionType_DIVIDEND_tracking = 0x7f13070e;
  public static final int enums_StockDetailSectionType_MARGIN_BALANCE = 0x7f13070f;
  public static final int enums_StockDetailSectionType_MARGIN_BALANCE_tracking = 0x7f130710;
  public static final int enums_StockDetailSectionType_MARKET = 0x7f130711;
  public static final int enums_StockDetailSectionType_MARKET_tracking = 0x7f130712;
  public static final int enums_StockDetailSectionType_NEWS = 0x7f130713;
  public static final int enums_StockDetailSectionType_NEWS_tracking = 0x7f130714;
  public static final int enums_StockDetailSectionType_QUARTERLY_JOURNAL = 0x7f130715;
  public static final int enums_StockDetailSectionType_QUARTERLY_JOURNAL_tracking = 0x7f130716;
  public static final int enums_StockDetailSectionType_SECURITIES_BALANCE = 0x7f130717;
  public static final int enums_StockDetailSectionType_SECURITIES_BALANCE_tracking = 0x7f130718;
  public static final int enums_StockDetailSectionType_SHAREHOLDER_PERKS = 0x7f130719;
  public static final int enums_StockDetailSectionType_SHAREHOLDER_PERKS_tracking = 0x7f13071a;
  public static final int enums_StockDetailSectionType_TIMELY_DISCLOSURE = 0x7f13071b;
  public static final int enums_StockDetailSectionType_TIMELY_DISCLOSURE_tracking = 0x7f13071c;
  /**
   * Each ranking sort value owns four consecutive ids in the order base, _exchange, _market,
   * _tracking. ALL uses 0x7f13071d to 0x7f130720.
   */
  public static final int enums_StockRankingSortType_ALL = 0x7f13071d;
  public static final int enums_StockRankingSortType_ALL_exchange = 0x7f13071e;
  public static final int enums_StockRankingSortType_ALL_market = 0x7f13071f;
  public static final int enums_StockRankingSortType_ALL_tracking = 0x7f130720;
  public static final int enums_StockRankingSortType_FSE = 0x7f130721;
  /**
   * The order of declarations here is not the order of ids. FSE_Q_BOARD (0x7f130725) appears
   * before FSE_exchange (0x7f130722) because the fields sort upper-case names ahead of lower-case
   * suffixes, while the ids place all four FSE entries (0x7f130721 to 0x7f130724) first. Code that
   * assumes the next field is the next id would pick the wrong string here.
   */
  public static final int enums_StockRankingSortType_FSE_Q_BOARD = 0x7f130725;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_exchange = 0x7f130726;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_market = 0x7f130727;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_tracking = 0x7f130728;
  /**
   * These three FSE variants come after the FSE_Q_BOARD block in the file, but their ids,
   * 0x7f130722 to 0x7f130724, are lower than that block's 0x7f130725.
   */
  public static final int enums_StockRankingSortType_FSE_exchange = 0x7f130722;
  public static final int enums_StockRankingSortType_FSE_market = 0x7f130723;
  public static final int enums_StockRankingSortType_FSE_tracking = 0x7f130724;
  /**
   * The same split applies to NSE. NSE is 0x7f130729, and its own variants, declared below at
   * NSE_exchange to NSE_tracking, are 0x7f13072a to 0x7f13072c. The NSE_MAIN block starts after
   * them at 0x7f13072d.
   */
  public static final int enums_StockRankingSortType_NSE = 0x7f130729;
  public static final int enums_StockRankingSortType_NSE_MAIN = 0x7f13072d;
  public static final int enums_StockRankingSortType_NSE_MAIN_exchange = 0x7f13072e;
  public static final int enums_StockRankingSortType_NSE_MAIN_market = 0x7f13072f;
  public static final int enums_StockRankingSortType_NSE_MAIN_tracking = 0x7f130730;
  /**
   * NSE_NEXT and NSE_PREMIER follow NSE_MAIN at steps of four ids: 0x7f130731 and 0x7f130735.
   */
  public static final int enums_StockRankingSortType_NSE_NEXT = 0x7f130731;
  public static final int enums_StockRankingSortType_NSE_NEXT_exchange = 0x7f130732;
  public static final int enums_StockRankingSortType_NSE_NEXT_market = 0x7f130733;
  public static final int enums_StockRankingSortType_NSE_NEXT_tracking = 0x7f130734;
  public static final int enums_StockRankingSortType_NSE_PREMIER = 0x7f130735;
  public static final int enums_StockRankingSortType_NSE_PREMIER_exchange = 0x7f130736;
  public static final int enums_StockRankingSortType_NSE_PREMIER_market = 0x7f130737;
  public static final int enums_StockRankingSortType_NSE_PREMIER_tracking = 0x7f130738;
  /**
   * These NSE variants are declared after NSE_PREMIER but hold the three ids just after NSE itself
   * (0x7f13072a to 0x7f13072c).
   */
  public static final int enums_StockRankingSortType_NSE_exchange = 0x7f13072a;
  public static final int enums_StockRankingSortType_NSE_market = 0x7f13072b;
  public static final int enums_StockRankingSortType_NSE_tracking = 0x7f13072c;
  public static final int enums_StockRankingSortType_SSE = 0x7f130739;
  /**
   * SSE_AMBITIOUS starts at 0x7f13073d, four above SSE at 0x7f130739, leaving 0x7f13073a to
   * 0x7f13073c for SSE's own variants.
   */
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS = 0x7f13073d;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_exchange = 0x7f13073e;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_market = 0x7f13073f;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_tracking = 0x7f130740;
  /**
   * SSE_exchange is 0x7f13073a, the id right after SSE, even though it is declared after the
   * SSE_AMBITIOUS block.
   */
  public static final int enums_StockRankingSortType_SSE_exchange = 0x7f13073a;
}
