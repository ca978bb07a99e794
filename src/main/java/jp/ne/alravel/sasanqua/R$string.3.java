package jp.ne.alravel.sasanqua;

// Public static final int constants that name string resources.
public final class R$string {
    /**
     * Each value is an Android resource ID in the form 0xPPTTEEEE: package 0x7f, type 0x13, then
     * the entry index. For example, 0x7f13042b splits into 0x7f, 0x13 and entry 0x042b, which is
     * 1067. The build regenerates these numbers from the string resources, so a hand edit here is
     * lost and will not match the packaged table.
     */
    public static final int enums_BenefitCategoryType_HOUSEHOLD_APPLIANCES=0x7f13042b;
    public static final int enums_BenefitCategoryType_INVITATION_TICKET=0x7f13042c;
    public static final int enums_BenefitCategoryType_JEWELRY=0x7f13042d;
    public static final int enums_BenefitCategoryType_LEISURE=0x7f13042e;
    public static final int enums_BenefitCategoryType_MEAL_TICKET=0x7f13042f;
    public static final int enums_BenefitCategoryType_MEDICAL_CARE=0x7f130430;
    public static final int enums_BenefitCategoryType_MOVIE=0x7f130431;
    public static final int enums_BenefitCategoryType_MUSIC=0x7f130432;
    public static final int enums_BenefitCategoryType_OTHERS=0x7f130433;
    public static final int enums_BenefitCategoryType_PICTURE=0x7f130434;
    public static final int enums_BenefitCategoryType_RESIDENCE=0x7f130435;
    public static final int enums_BenefitCategoryType_STATIONERY=0x7f130436;
    public static final int enums_BenefitCategoryType_THEATER_GOING=0x7f130437;
    public static final int enums_BenefitCategoryType_TOY=0x7f130438;
    public static final int enums_BenefitCategoryType_VEHICLE=0x7f130439;
    public static final int enums_BffTradingRegulationType_FRACTIONAL_TRADING=0x7f13043a;
    public static final int enums_BffTradingRegulationType_MARGIN_TRADING=0x7f13043b;
    public static final int enums_BffTradingRegulationType_TRADING=0x7f13043c;
    /**
     * Each BuySellType value comes as a triple: the base, _short and _tracking, with consecutive
     * IDs. ACTUAL_DELIVERY uses 0x7f13043d to 0x7f13043f, and the next value starts at 0x7f130440.
     */
    public static final int enums_BuySellType_ACTUAL_DELIVERY=0x7f13043d;
    public static final int enums_BuySellType_ACTUAL_DELIVERY_short=0x7f13043e;
    public static final int enums_BuySellType_ACTUAL_DELIVERY_tracking=0x7f13043f;
    public static final int enums_BuySellType_ACTUAL_RECEIPT=0x7f130440;
    public static final int enums_BuySellType_ACTUAL_RECEIPT_short=0x7f130441;
    public static final int enums_BuySellType_ACTUAL_RECEIPT_tracking=0x7f130442;
    public static final int enums_BuySellType_BUY=0x7f130443;
    public static final int enums_BuySellType_BUY_short=0x7f130444;
    public static final int enums_BuySellType_BUY_tracking=0x7f130445;
    public static final int enums_BuySellType_SELL=0x7f130446;
    public static final int enums_BuySellType_SELL_short=0x7f130447;
    public static final int enums_BuySellType_SELL_tracking=0x7f130448;
    /**
     * Every ChartDetailViewType value except STOCK has a _code sibling. STOCK at 0x7f130451 is
     * followed directly by TOPIX at 0x7f130452.
     */
    public static final int enums_ChartDetailViewType_NASDAQ=0x7f130449;
    public static final int enums_ChartDetailViewType_NASDAQ_code=0x7f13044a;
    public static final int enums_ChartDetailViewType_NIKKE_HEIKIN=0x7f13044b;
    public static final int enums_ChartDetailViewType_NIKKE_HEIKIN_code=0x7f13044c;
    public static final int enums_ChartDetailViewType_NY_DOU=0x7f13044d;
    public static final int enums_ChartDetailViewType_NY_DOU_code=0x7f13044e;
    public static final int enums_ChartDetailViewType_SP_500=0x7f13044f;
    public static final int enums_ChartDetailViewType_SP_500_code=0x7f130450;
    public static final int enums_ChartDetailViewType_STOCK=0x7f130451;
    public static final int enums_ChartDetailViewType_TOPIX=0x7f130452;
    public static final int enums_ChartDetailViewType_TOPIX_code=0x7f130453;
    public static final int enums_ChartDetailViewType_USD_YEN=0x7f130454;
    public static final int enums_ChartDetailViewType_USD_YEN_code=0x7f130455;
    /**
     * Each ChartType and CollateralType value is paired with a _tracking entry on the next ID.
     */
    public static final int enums_ChartType_CANDLE=0x7f130456;
    public static final int enums_ChartType_CANDLE_tracking=0x7f130457;
    public static final int enums_ChartType_LINE=0x7f130458;
    public static final int enums_ChartType_LINE_tracking=0x7f130459;
    public static final int enums_CollateralType_ALL=0x7f13045a;
    public static final int enums_CollateralType_ALL_tracking=0x7f13045b;
    public static final int enums_CollateralType_PROTECT=0x7f13045c;
    public static final int enums_CollateralType_PROTECT_tracking=0x7f13045d;
    public static final int enums_CollateralType_SUBSTITUTE=0x7f13045e;
    public static final int enums_CollateralType_SUBSTITUTE_tracking=0x7f13045f;
    public static final int enums_ContractStatusType_FULLY_CONTRACTED=0x7f130460;
    public static final int enums_ContractStatusType_NOT_CONTRACTED=0x7f130461;
    public static final int enums_ContractStatusType_PARTIALLY_CONTRACTED=0x7f130462;
    /**
     * CorrectType has no _tracking entries, unlike CorrectionDisplayType below it. The two groups
     * do not share names beyond AMOUNT and PRICE, and TRIGGER_PRICE exists only in the second.
     */
    public static final int enums_CorrectType_AMOUNT=0x7f130463;
    public static final int enums_CorrectType_PRICE=0x7f130464;
    public static final int enums_CorrectionDisplayType_AMOUNT=0x7f130465;
    public static final int enums_CorrectionDisplayType_AMOUNT_tracking=0x7f130466;
    public static final int enums_CorrectionDisplayType_PRICE=0x7f130467;
    public static final int enums_CorrectionDisplayType_PRICE_tracking=0x7f130468;
    public static final int enums_CorrectionDisplayType_TRIGGER_PRICE=0x7f130469;
    public static final int enums_CorrectionDisplayType_TRIGGER_PRICE_tracking=0x7f13046a;
    public static final int enums_CrossType_DEAD=0x7f13046b;
    public static final int enums_CrossType_GOLDEN=0x7f13046c;
    /**
     * Each currency code is paired with a _unit entry. AUD is 0x7f13046d and its unit is
     * 0x7f13046e.
     */
    public static final int enums_Currency_AUD=0x7f13046d;
    public static final int enums_Currency_AUD_unit=0x7f13046e;
    public static final int enums_Currency_EUR=0x7f13046f;
    public static final int enums_Currency_EUR_unit=0x7f130470;
    public static final int enums_Currency_HKD=0x7f130471;
    public static final int enums_Currency_HKD_unit=0x7f130472;
    public static final int enums_Currency_USD=0x7f130473;
    public static final int enums_Currency_USD_unit=0x7f130474;
    public static final int enums_DailyPremiumStatus_FULFILLED=0x7f130475;
    public static final int enums_DailyPremiumStatus_NOT_ZERO=0x7f130476;
    public static final int enums_DailyPremiumStatus_OTHER=0x7f130477;
    public static final int enums_DailyPremiumStatus_ZERO=0x7f130478;
    /**
     * Field order and ID order differ in this group. The fields are sorted by name, and uppercase
     * letters come before '_' (0x53 against 0x5F), so HHMMSS is listed above HHMM_default. The IDs
     * give HHMM 0x7f130479, HHMM_default 0x7f13047a and HHMM_system 0x7f13047b before HHMMSS gets
     * 0x7f13047c. An ID therefore cannot be worked out from a field's position in this file.
     */
    public static final int enums_DateFormatType_HHMM=0x7f130479;
    /**
     * HHMMSS takes the first ID after the three HHMM entries listed below it. A base name's
     * variants get the IDs right after that base.
     */
    public static final int enums_DateFormatType_HHMMSS=0x7f13047c;
    public static final int enums_DateFormatType_HHMMSS_default=0x7f13047d;
    /**
     * Only some formats carry inJapanese variants: HHMMSS, YYYYMMDD, YYYYMMDDHHMM and
     * YYYYMMDDHHMMSS. The suffix sets differ from format to format, so each suffixed name exists
     * only where it is declared.
     */
    public static final int enums_DateFormatType_HHMMSS_inJapanese=0x7f13047e;
    public static final int enums_DateFormatType_HHMMSS_inJapanese_default=0x7f13047f;
    public static final int enums_DateFormatType_HHMMSS_system=0x7f130480;
    public static final int enums_DateFormatType_HHMM_default=0x7f13047a;
    public static final int enums_DateFormatType_HHMM_system=0x7f13047b;
    public static final int enums_DateFormatType_MMDD=0x7f130481;
    /**
     * MMDDE has short and default variants but no system entry. MMDD, by contrast, has one at
     * 0x7f130485.
     */
    public static final int enums_DateFormatType_MMDDE=0x7f130486;
    public static final int enums_DateFormatType_MMDDE_default=0x7f130487;
    public static final int enums_DateFormatType_MMDDE_short=0x7f130488;
    public static final int enums_DateFormatType_MMDDE_short_default=0x7f130489;
    public static final int enums_DateFormatType_MMDDHHMM=0x7f13048a;
    public static final int enums_DateFormatType_MMDDHHMM_default=0x7f13048b;
    public static final int enums_DateFormatType_MMDD_default=0x7f130482;
    public static final int enums_DateFormatType_MMDD_short=0x7f130483;
    public static final int enums_DateFormatType_MMDD_short_default=0x7f130484;
    public static final int enums_DateFormatType_MMDD_system=0x7f130485;
    public static final int enums_DateFormatType_YYMM=0x7f13048c;
    public static final int enums_DateFormatType_YYMMDD=0x7f130491;
    public static final int enums_DateFormatType_YYMMDD_default=0x7f130492;
    public static final int enums_DateFormatType_YYMMDD_short=0x7f130493;
    public static final int enums_DateFormatType_YYMMDD_short_default=0x7f130494;
    public static final int enums_DateFormatType_YYMMDD_system=0x7f130495;
    public static final int enums_DateFormatType_YYMM_default=0x7f13048d;
    public static final int enums_DateFormatType_YYMM_short=0x7f13048e;
    public static final int enums_DateFormatType_YYMM_short_default=0x7f13048f;
    public static final int enums_DateFormatType_YYMM_system=0x7f130490;
    /**
     * YYYYMM and its four variants take 0x7f130496 through 0x7f13049a. YYYYMMDD then starts at
     * 0x7f13049b, even though its fields are listed between them.
     */
    public static final int enums_DateFormatType_YYYYMM=0x7f130496;
    public static final int enums_DateFormatType_YYYYMMDD=0x7f13049b;
    /**
     * YYYYMMDDE gets 0x7f1304a2 only after all six YYYYMMDD entries, 0x7f13049c through
     * 0x7f1304a1, which appear later in the field list.
     */
    public static final int enums_DateFormatType_YYYYMMDDE=0x7f1304a2;
    public static final int enums_DateFormatType_YYYYMMDDE_default=0x7f1304a3;
    public static final int enums_DateFormatType_YYYYMMDDHHMM=0x7f1304a4;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS=0x7f1304a9;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_default=0x7f1304aa;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese=0x7f1304ab;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese_default=0x7f1304ac;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_system=0x7f1304ad;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_default=0x7f1304a5;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese=0x7f1304a6;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese_default=0x7f1304a7;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_system=0x7f1304a8;
    public static final int enums_DateFormatType_YYYYMMDD_default=0x7f13049c;
    public static final int enums_DateFormatType_YYYYMMDD_inJapanese=0x7f13049d;
    public static final int enums_DateFormatType_YYYYMMDD_inJapanese_default=0x7f13049e;
    public static final int enums_DateFormatType_YYYYMMDD_short=0x7f13049f;
    public static final int enums_DateFormatType_YYYYMMDD_short_default=0x7f1304a0;
    public static final int enums_DateFormatType_YYYYMMDD_system=0x7f1304a1;
    public static final int enums_DateFormatType_YYYYMM_default=0x7f130497;
    public static final int enums_DateFormatType_YYYYMM_short=0x7f130498;
    public static final int enums_DateFormatType_YYYYMM_short_default=0x7f130499;
    public static final int enums_DateFormatType_YYYYMM_system=0x7f13049a;
    public static final int enums_DeliveryType_PROTECT=0x7f1304ae;
    public static final int enums_DeliveryType_SUBSTITUTE=0x7f1304af;
    public static final int enums_DepositBuySellType_LIMITED_NISA=0x7f1304b0;
    public static final int enums_DepositBuySellType_NISA=0x7f1304b1;
    /**
     * NONE_VALUE is an ordinary string entry with its own ID, 0x7f1304b2. It is not a marker for a
     * missing resource.
     */
    public static final int enums_DepositBuySellType_NONE_VALUE=0x7f1304b2;
    public static final int enums_DepositBuySellType_NO_SPECIAL=0x7f1304b3;
    /**
     * DepositType values come in threes: base, _long and _short. GENERAL, for example, uses
     * 0x7f1304b7 to 0x7f1304b9.
     */
    public static final int enums_DepositType_CONTINUATION_MANAGE=0x7f1304b4;
    public static final int enums_DepositType_CONTINUATION_MANAGE_long=0x7f1304b5;
    public static final int enums_DepositType_CONTINUATION_MANAGE_short=0x7f1304b6;
    public static final int enums_DepositType_GENERAL=0x7f1304b7;
    public static final int enums_DepositType_GENERAL_long=0x7f1304b8;
    public static final int enums_DepositType_GENERAL_short=0x7f1304b9;
    public static final int enums_DepositType_LIMITED_NISA=0x7f1304ba;
    public static final int enums_DepositType_LIMITED_NISA_long=0x7f1304bb;
    public static final int enums_DepositType_LIMITED_NISA_short=0x7f1304bc;
    /**
     * NISA is 0x7f1304bd, and its long and short forms follow directly at 0x7f1304be and
     * 0x7f1304bf. NISA_ACCUMULATED_QUOTA only starts at 0x7f1304c0, although the fields list the
     * two quota names first.
     */
    public static final int enums_DepositType_NISA=0x7f1304bd;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA=0x7f1304c0;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA_long=0x7f1304c1;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA_short=0x7f1304c2;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA=0x7f1304c3;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA_long=0x7f1304c4;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA_short=0x7f1304c5;
    public static final int enums_DepositType_NISA_long=0x7f1304be;
    public static final int enums_DepositType_NISA_short=0x7f1304bf;
    public static final int enums_DepositType_SPECIAL=0x7f1304c6;
    public static final int enums_DepositType_SPECIAL_long=0x7f1304c7;
    public static final int enums_DepositType_SPECIAL_short=0x7f1304c8;
    public static final int enums_DetailCategoryType_CORPORATION=0x7f1304c9;
    public static final int enums_DetailCategoryType_STOCK=0x7f1304ca;
    public static final int enums_DetailCategoryType_STOCKPRICE=0x7f1304cb;
    public static final int enums_EventAttention_HIGH=0x7f1304cc;
    public static final int enums_EventAttention_LOW=0x7f1304cd;
    public static final int enums_EventAttention_MIDDLE=0x7f1304ce;
    /**
     * The EventNation codes take 14 consecutive IDs, 0x7f1304cf to 0x7f1304dc. They are separate
     * from ExchangeRegion, which uses a different set of codes.
     */
    public static final int enums_EventNation_AUS=0x7f1304cf;
    public static final int enums_EventNation_CAN=0x7f1304d0;
    public static final int enums_EventNation_CHN=0x7f1304d1;
    public static final int enums_EventNation_EU=0x7f1304d2;
    public static final int enums_EventNation_FRA=0x7f1304d3;
    public static final int enums_EventNation_GBR=0x7f1304d4;
    public static final int enums_EventNation_GER=0x7f1304d5;
    public static final int enums_EventNation_HKG=0x7f1304d6;
    public static final int enums_EventNation_JPN=0x7f1304d7;
    public static final int enums_EventNation_NZL=0x7f1304d8;
    public static final int enums_EventNation_RSA=0x7f1304d9;
    public static final int enums_EventNation_SGP=0x7f1304da;
    public static final int enums_EventNation_SUI=0x7f1304db;
    public static final int enums_EventNation_USA=0x7f1304dc;
    /**
     * Each ExchangeRegion value has four entries: base, _currency, _delay and _short. AUS uses
     * 0x7f1304dd to 0x7f1304e0.
     */
    public static final int enums_ExchangeRegion_AUS=0x7f1304dd;
    public static final int enums_ExchangeRegion_AUS_currency=0x7f1304de;
    public static final int enums_ExchangeRegion_AUS_delay=0x7f1304df;
    public static final int enums_ExchangeRegion_AUS_short=0x7f1304e0;
    public static final int enums_ExchangeRegion_DEU=0x7f1304e1;
    public static final int enums_ExchangeRegion_DEU_currency=0x7f1304e2;
    public static final int enums_ExchangeRegion_DEU_delay=0x7f1304e3;
    public static final int enums_ExchangeRegion_DEU_short=0x7f1304e4;
    public static final int enums_ExchangeRegion_HKG=0x7f1304e5;
    public static final int enums_ExchangeRegion_HKG_currency=0x7f1304e6;
    public static final int enums_ExchangeRegion_HKG_delay=0x7f1304e7;
    public static final int enums_ExchangeRegion_HKG_short=0x7f1304e8;
    public static final int enums_ExchangeRegion_USA=0x7f1304e9;
    public static final int enums_ExchangeRegion_USA_currency=0x7f1304ea;
    public static final int enums_ExchangeRegion_USA_delay=0x7f1304eb;
    public static final int enums_ExchangeRegion_USA_short=0x7f1304ec;
    /**
     * Each ExchangeType value is a base, _long and _tracking triple. NA is an entry like the
     * others, at 0x7f1304ff.
     */
    public static final int enums_ExchangeType_BEST_EXECUTION=0x7f1304ed;
    public static final int enums_ExchangeType_BEST_EXECUTION_long=0x7f1304ee;
    public static final int enums_ExchangeType_BEST_EXECUTION_tracking=0x7f1304ef;
    public static final int enums_ExchangeType_CHIX=0x7f1304f0;
    public static final int enums_ExchangeType_CHIX_long=0x7f1304f1;
    public static final int enums_ExchangeType_CHIX_tracking=0x7f1304f2;
    public static final int enums_ExchangeType_FSE=0x7f1304f3;
    public static final int enums_ExchangeType_FSE_long=0x7f1304f4;
    public static final int enums_ExchangeType_FSE_tracking=0x7f1304f5;
    public static final int enums_ExchangeType_HERCULES=0x7f1304f6;
    public static final int enums_ExchangeType_HERCULES_long=0x7f1304f7;
    public static final int enums_ExchangeType_HERCULES_tracking=0x7f1304f8;
    public static final int enums_ExchangeType_JASDAQ=0x7f1304f9;
    public static final int enums_ExchangeType_JASDAQ_long=0x7f1304fa;
    public static final int enums_ExchangeType_JASDAQ_tracking=0x7f1304fb;
    public static final int enums_ExchangeType_JNX=0x7f1304fc;
    public static final int enums_ExchangeType_JNX_long=0x7f1304fd;
    public static final int enums_ExchangeType_JNX_tracking=0x7f1304fe;
    public static final int enums_ExchangeType_NA=0x7f1304ff;
    public static final int enums_ExchangeType_NA_long=0x7f130500;
    public static final int enums_ExchangeType_NA_tracking=0x7f130501;
    public static final int enums_ExchangeType_NSE=0x7f130502;
    public static final int enums_ExchangeType_NSE_long=0x7f130503;
    public static final int enums_ExchangeType_NSE_tracking=0x7f130504;
    public static final int enums_ExchangeType_ODE=0x7f130505;
    public static final int enums_ExchangeType_ODE_long=0x7f130506;
    public static final int enums_ExchangeType_ODE_tracking=0x7f130507;
    public static final int enums_ExchangeType_OSE=0x7f130508;
    public static final int enums_ExchangeType_OSE_long=0x7f130509;
    public static final int enums_ExchangeType_OSE_tracking=0x7f13050a;
    public static final int enums_ExchangeType_SSE=0x7f13050b;
    public static final int enums_ExchangeType_SSE_long=0x7f13050c;
    public static final int enums_ExchangeType_SSE_tracking=0x7f13050d;
    public static final int enums_ExchangeType_TFX=0x7f13050e;
    public static final int enums_ExchangeType_TFX_long=0x7f13050f;
    public static final int enums_ExchangeType_TFX_tracking=0x7f130510;
    public static final int enums_ExchangeType_TOCOM=0x7f130511;
    public static final int enums_ExchangeType_TOCOM_long=0x7f130512;
    public static final int enums_ExchangeType_TOCOM_tracking=0x7f130513;
    public static final int enums_ExchangeType_TSE=0x7f130514;
    public static final int enums_ExchangeType_TSE_long=0x7f130515;
    public static final int enums_ExchangeType_TSE_tracking=0x7f130516;
    /**
     * ExecutionType has only base entries, one ID per value, from 0x7f130517 to 0x7f130520.
     */
    public static final int enums_ExecutionType_DAILY_CLOSE_VWAP_ORDER=0x7f130517;
    public static final int enums_ExecutionType_FORMER_CLOSE_VWAP_ORDER=0x7f130518;
    public static final int enums_ExecutionType_LATTER_CLOSE_VWAP_ORDER=0x7f130519;
    public static final int enums_ExecutionType_LIMIT=0x7f13051a;
    public static final int enums_ExecutionType_LIMIT_CLOSING=0x7f13051b;
    public static final int enums_ExecutionType_LIMIT_OPENING=0x7f13051c;
    public static final int enums_ExecutionType_LIMIT_OR_CLOSING_MARKET=0x7f13051d;
    public static final int enums_ExecutionType_MARKET=0x7f13051e;
    public static final int enums_ExecutionType_MARKET_CLOSING=0x7f13051f;
    public static final int enums_ExecutionType_MARKET_OPENING=0x7f130520;
    public static final int enums_FavoriteViewType_DOMESTIC_STOCK=0x7f130521;
    public static final int enums_FavoriteViewType_FOREIGN_STOCK=0x7f130522;
    public static final int enums_FinancialIndicatorType_CONSOLIDATED=0x7f130523;
    public static final int enums_FinancialIndicatorType_UNCONSOLIDATED=0x7f130524;
    public static final int enums_FollowType_DOMESTIC_INDEX_PRICE_CHANGE=0x7f130525;
    public static final int enums_FollowType_DOMESTIC_INVESTMENT_TRUST_DIVIDEND=0x7f130526;
    public static final int enums_FollowType_DOMESTIC_STOCK_ANALYST_REPORT=0x7f130527;
    public static final int enums_FollowType_DOMESTIC_STOCK_CROSS=0x7f130528;
    public static final int enums_FollowType_DOMESTIC_STOCK_PRICE_CHANGE=0x7f130529;
    public static final int enums_FollowType_DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE=0x7f13052a;
    public static final int enums_FollowType_DOMESTIC_STOCK_SETTLEMENT_POINT=0x7f13052b;
    public static final int enums_FollowType_DOMESTIC_STOCK_TRADE_DECISION_ARTICLE=0x7f13052c;
    /**
     * Each ForcibleExecutionType value is paired with a _margin entry on the next ID.
     */
    public static final int enums_ForcibleExecutionType_MARGIN_CALL=0x7f13052d;
    public static final int enums_ForcibleExecutionType_MARGIN_CALL_margin=0x7f13052e;
    public static final int enums_ForcibleExecutionType_MATURITY=0x7f13052f;
    public static final int enums_ForcibleExecutionType_MATURITY_margin=0x7f130530;
    public static final int enums_ForcibleExecutionType_NORMAL=0x7f130531;
    public static final int enums_ForcibleExecutionType_NORMAL_margin=0x7f130532;
    /**
     * Eight sort values, each with a _tracking entry, fill the 16 IDs from 0x7f130533 to
     * 0x7f130542.
     */
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_ASC=0x7f130533;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_ASC_tracking=0x7f130534;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_DESC=0x7f130535;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_DESC_tracking=0x7f130536;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_ASC=0x7f130537;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_ASC_tracking=0x7f130538;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_DESC=0x7f130539;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_DESC_tracking=0x7f13053a;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_ASC=0x7f13053b;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_ASC_tracking=0x7f13053c;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_DESC=0x7f13053d;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_DESC_tracking=0x7f13053e;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_ASC=0x7f13053f;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_ASC_tracking=0x7f130540;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_DESC=0x7f130541;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_DESC_tracking=0x7f130542;
    /**
     * This is the highest ID here, 0x7f130543, and the only ForeignStockPaymentMethod entry in
     * this class.
     */
    public static final int enums_ForeignStockPaymentMethod_FOREIGN_CURRENCY=0x7f130543;

}
