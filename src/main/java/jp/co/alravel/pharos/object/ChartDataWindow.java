/*
 * Shows the date, the open/high/low/close prices and the technical-indicator values of one chart
 * bar, inside a FrameLayout overlay that starts out invisible. showWindow(true) and refresh build
 * one row per enabled indicator line from the chart context's main and sub indicator type lists.
 * Each row's value TextView goes into valueViews under the same resource key that supplies its
 * label. update later writes prices into the fixed OHLC views and indicator values through
 * setValueText, which ignores keys that have no row, so only rows already built ever change.
 * attach must supply the chart context before showWindow, update or refresh, since all three read
 * its settings.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.alravel.pharos.R;
import jp.co.alravel.pharos.ChartHelper;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import chart.time.PriceBar;
import indicator.DiffIndicator;
import indicator.snapshot.IndicatorSnapshot;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * チャートデータウィンドウを表すクラス.
 * <p>
 * カーソル位置の日時、始値・高値・安値・終値、指標値をウィンドウ内に表示します.
 */
public class ChartDataWindow extends FrameLayout {

    /** 日付時間のフォーマッタ（詳細表示） */
    protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.JAPAN);
    /** 日付時間のフォーマッタ（日表示） */
    protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);

    /** 日付時間テキスト */
    protected TextView datetimeText;
    /** 始値テキスト */
    protected TextView openText;
    /** 高値テキスト */
    protected TextView highText;
    /** 安値テキスト */
    protected TextView lowText;
    /** 終値テキスト */
    protected TextView closeText;

    /** 値表示インスタンスのMap */
    protected Map<String, TextView> valueViews = new HashMap<String, TextView>();

    /** チャートコンテキスト */
    protected IndicatorChart chartContext;

    /**
     * コンストラクタ.
     * @param context Android コンテキスト
     * @param attrs 属性セット
     */
    public ChartDataWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLayout runs while the object is still being built, so an override in a subclass runs
        // before that subclass's own field initializers. Whatever layout it inflates must still
        // set the five OHLC TextViews, because later calls use them without null checks.
        initLayout(context);
    }

    /**
     * Clears the date and leaves only the O/H/L/C prefixes with no numbers. Indicator value cells
     * are not touched here, so they keep the text they last had.
     */
    private void resetTexts() {

        // 日時表示
        datetimeText.setText("");

        // 始値
        openText.setText("O: ");

        // 高値
        highText.setText("H: ");

        // 安値
        lowText.setText("L: ");

        // 終値
        closeText.setText("C: ");
    }

    /**
     * Turns an indicator value into display text with the given number of decimal places,
     * delegating the formatting to ChartHelper.formatDecimal on the double value.
     */
    private String formatValue(Number val, int decimalDigit) {

        // A null value gives an empty string, so that row shows its name with a blank value.
        if (val == null) {
            return "";
        }

        return ChartHelper.formatDecimal(val.doubleValue(), decimalDigit);
    }

    /** テクニカル指標の表示行を作り直す */
    private void addIndicatorRows() {

        // 現在の表示欄を全て削除
        LinearLayout list = (LinearLayout) findViewById(R.id.chart_dw_list);
        // Rows and map entries are cleared together, so no key left in valueViews points at a view
        // that is no longer on screen. Without the clear, setValueText would keep writing into
        // detached views for lines that are now disabled.
        list.removeAllViews();
        valueViews.clear();

        // Tick以外、またはTick指標が有効な場合は表示対象とする
        AbstractTimeDataset.Interval intvl = chartContext.getSetting().getBarType();
        boolean isTick = AbstractTimeDataset.Interval.TICK == intvl;
        boolean enableTickIndex = false;
        try {
            // If the lookup throws ChartResourceException, the exception is swallowed and the flag
            // stays false, so tick charts then get no indicator rows.
            enableTickIndex = chartContext.getCanvas().getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
        } catch (ChartResourceException ex) {
        }
        // Worked cases: daily bars give isTick false, so tickTgt is true. Tick bars with
        // ENABLE_TICK_INDICATOR true give true. Tick bars with the resource false or missing give
        // false.
        boolean tickTgt = !isTick || enableTickIndex;

        // テクニカル指標表示設定がTrue && 表示対象の場合
        if (chartContext.getSetting().isShowAllTechData() && tickTgt) {

            // 主要指標・補助指標種別リストについてチェックを実施
            for (IndicatorType ind : chartContext.getSetting().getMainIndicatorTypeList()) {
                // All main-indicator rows are added before any sub-indicator rows, and each list's
                // order becomes the on-screen order.
                addMainIndicatorRows(ind, list);
            }
            for (IndicatorType ind : chartContext.getSetting().getSubIndicatorTypeList()) {
                addSubIndicatorRows(ind, list);
            }
        }
    }

    /**
     * OHLCデータを設定する.
     * @param priceBar 株価データ
     */
    private void setFullOHLCDataItem(PriceBar priceBar) {

        // OHLCデータ設定実施
        setOHLCDataItem(priceBar);

        // データウィンドウセットアップとデータ設定
        if (!chartContext.getSetting().isShowAllTechData()) {
            // With the show-all-tech-data setting off, only prices and date are written and the
            // snapshot cast below is never reached.
            return;
        }

        // 指標スナップショットに変換
        IndicatorSnapshot snapshot = (IndicatorSnapshot) priceBar;

        // 主要指標・補助指標種別リストについてチェックを実施
        for (IndicatorType ind : chartContext.getSetting().getMainIndicatorTypeList()) {
            // This relies on the cast above: every PriceBar passed in while the setting is on must
            // really be an IndicatorSnapshot, or a ClassCastException is thrown. Values are
            // written for every listed type, including lines that are turned off, and setValueText
            // drops those whose rows were never built.
            setMainIndicatorValues(ind, snapshot);
        }
        // These lists are read again at update time. A type added since the rows were last built
        // gets no values until refresh or showWindow(true) builds its rows.
        for (IndicatorType ind : chartContext.getSetting().getSubIndicatorTypeList()) {
            setSubIndicatorValues(ind, snapshot);
        }
    }

    /**
     * 指標が有効かどうかを判定する.
     * @param indicatorType 指示種別
     * @param propertyName プロパティ名
     * @return 指標の表示-非表示（true:表示、false:非表示）
     */
    protected boolean isIndicatorEnabled(IndicatorType indicatorType, String propertyName) {
        // The setting value counts as a switch: for example, 1 enables the line, while 0 or any
        // negative number disables it.
        return chartContext.getSetting().getTechnicalSettingValue(indicatorType, propertyName) > 0;
    }

    /**
     * 主要指標のリソースを表示する.
     * @param indicatorType 指示種別
     * @param layout リニアレイアウト
     */
    protected void addMainIndicatorRows(IndicatorType indicatorType, LinearLayout layout) {

        // Each case adds rows in a fixed order, and the first row of an indicator passes true so
        // its separator bar shows. The keys used here must match the keys setMainIndicatorValues
        // writes to, or the values never reach a row.
        switch (indicatorType) {

            case SMA:
                IndicatorType sma = IndicatorType.SMA;
                if (this.isIndicatorEnabled(sma, "MA1_ENABLED")) {
                    layout.addView(createResourceRow("MA1_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(sma, "MA2_ENABLED")) {
                    layout.addView(createResourceRow("MA2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(sma, "MA3_ENABLED")) {
                    layout.addView(createResourceRow("MA3_LINE_NAME", false));
                }
                break;

            case EMA:
                IndicatorType ema = IndicatorType.EMA;
                if (this.isIndicatorEnabled(ema, "EMA1_ENABLED")) {
                    layout.addView(createResourceRow("EMA1_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(ema, "EMA2_ENABLED")) {
                    layout.addView(createResourceRow("EMA2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(ema, "EMA3_ENABLED")) {
                    layout.addView(createResourceRow("EMA3_LINE_NAME", false));
                }
                break;

            // ENVELOPE
            case ENVELOPE:
                // Envelope, parabolic, MMA, Ichimoku, span model and HL bands add all their rows
                // without checking any enable flag.
                layout.addView(createResourceRow("ENVELOPE_LINE_NAME_MA", true));
                layout.addView(createResourceRow("ENVELOPE_LINE_NAME_UPPER_BOUND", false));
                layout.addView(createResourceRow("ENVELOPE_LINE_NAME_LOWER_BOUND", false));
                break;

            // パラボリック
            case PARABOLIC:
                layout.addView(createResourceRow("PARABOLIC_SAR_NAME", true));
                break;

            // DIFF
            case DIFF:
                // The DIFF labels come from the DiffIndicator's own length names rather than from
                // chart resources, so createDataRow is called directly, while the resource key is
                // still used as the value-map key. getIndicator's result is cast to DiffIndicator.
                DiffIndicator diffIndicator = (DiffIndicator) chartContext.getIndicator(IndicatorType.DIFF);
                if (diffIndicator.isDiffEnabled(0)) {
                    layout.addView(createDataRow("DIFF1_LINE_NAME", diffIndicator.getLengthName(0), true));
                }
                if (diffIndicator.isDiffEnabled(1)) {
                    layout.addView(createDataRow("DIFF2_LINE_NAME", diffIndicator.getLengthName(1), false));
                }
                if (diffIndicator.isDiffEnabled(2)) {
                    layout.addView(createDataRow("DIFF3_LINE_NAME", diffIndicator.getLengthName(2), false));
                }
                break;

            // MMA
            case MMA:
                layout.addView(createResourceRow("MMA_SHORT_LINE_NAME", true));
                layout.addView(createResourceRow("MMA_LONG_LINE_NAME", false));
                break;

            // ボリンジャーバンド
            case BOLLINGER_BANDS:
                IndicatorType bollingerBands = IndicatorType.BOLLINGER_BANDS;
                // Rows run from the outermost upper band inward, then the middle line, then the
                // lower bands outward. Each band flag controls both its upper and its lower row,
                // so enabling BAND2 alone adds exactly two rows.
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND3_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_UPPER_BAND3_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND2_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_UPPER_BAND2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND1_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_UPPER_BAND_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_SMA_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_MA_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND1_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_LOWER_BAND_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND2_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_LOWER_BAND2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(bollingerBands, "BOLLINGER_BAND3_ENABLED")) {
                    layout.addView(createResourceRow("BOLLINGER_LOWER_BAND3_LINE_NAME", false));
                }
                break;

            // 一目均衡表
            case ICHIMOKU:
                layout.addView(createResourceRow("ICHIMOKU_CONVERSION_LINE_NAME", true));
                layout.addView(createResourceRow("ICHIMOKU_BASE_LINE_NAME", false));
                layout.addView(createResourceRow("ICHIMOKU_SLOW_SPAN_LINE_NAME", false));
                layout.addView(createResourceRow("ICHIMOKU_EARLY_SPAN1_LINE_NAME", false));
                layout.addView(createResourceRow("ICHIMOKU_EARLY_SPAN2_LINE_NAME", false));
                break;

            // スーパーボリンジャー
            case SUPER_BOLLINGER_BANDS:
                IndicatorType superBollingerBands = IndicatorType.SUPER_BOLLINGER_BANDS;
                // Same symmetric order as the plain Bollinger case, with the delayed-span row,
                // under its own flag, added last.
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND3_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_UPPER_BAND3_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND2_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_UPPER_BAND2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND1_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_UPPER_BAND_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_SMA_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_MA_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND1_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_LOWER_BAND_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND2_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_LOWER_BAND2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_BAND3_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_LOWER_BAND3_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(superBollingerBands, "SUPER_BOLLINGER_DELAYED_SPAN_ENABLED")) {
                    layout.addView(createResourceRow("SUPER_BOLLINGER_DELAYED_SPAN_LINE_NAME", false));
                }
                break;

            case VWAP:
                IndicatorType vwap = IndicatorType.VWAP;
                if (this.isIndicatorEnabled(vwap, "VWAP_ENABLED")) {
                    layout.addView(createResourceRow("VWAP_LINE_NAME", true));
                }
                break;

            // スパンモデル
            case SPAN_MODEL:
                layout.addView(createResourceRow("SPAN_MODEL_SLOW_SPAN_LINE_NAME", true));
                layout.addView(createResourceRow("SPAN_MODEL_EARLY_SPAN1_LINE_NAME", false));
                layout.addView(createResourceRow("SPAN_MODEL_EARLY_SPAN2_LINE_NAME", false));
                break;

            // HLバンド
            case HL_BANDS:
                layout.addView(createResourceRow("HIGH_BAND_LINE_NAME", true));
                layout.addView(createResourceRow("LOW_BAND_LINE_NAME", false));
                layout.addView(createResourceRow("AVERAGE_BAND_LINE_NAME", false));
                break;

            default:
                break;
        }
    }

    /**
     * テクニカル指標表示ビューを作成する.
     * @param propKey プロパティキー
     * @param name 表示名
     * @param startFlg 開始フラグ（区切りバーを表示する）
     * @return テクニカル指標表示ビュー
     */
    protected View createDataRow(String propKey, String name, boolean startFlg) {

        // Each row is inflated with no parent; the caller attaches it to the list with addView.
        View rowLayout = View.inflate(getContext(), R.layout.chart_data_window_data, null);
        TextView nameTxt = (TextView) rowLayout.findViewById(R.id.name);
        nameTxt.setText(name);

        // Only true changes the separator bar to VISIBLE. With false, the bar keeps whatever
        // visibility the row layout gives it.
        if (startFlg) {
            View bar = rowLayout.findViewById(R.id.bar);
            bar.setVisibility(View.VISIBLE);
        }

        TextView valueLabel = (TextView) rowLayout.findViewById(R.id.value);
        // The key, not the label, indexes the value view. A repeated key replaces the earlier
        // entry, so only the last row built for that key receives values. For example, if both HV
        // and HV2 are listed, both rows use HV_LINE_NAME and only the second one is updated.
        valueViews.put(propKey, valueLabel);

        return rowLayout;
    }

    /**
     * 指標名表示ビュー（行ビュー）を作成する.
     * @param propKey プロパティキー
     * @param startFlg 開始フラグ
     * @return 指標表示のリニアレイアウト
     */
    protected View createResourceRow(String propKey, boolean startFlg) {
        // propKey is used twice: as the chart-resources key that gives the row label, and as the
        // valueViews key that setValueText later looks up.
        return createDataRow(propKey, chartContext.getCanvas().getChartResources().getString(propKey), startFlg);
    }

    /**
     * 副要指標のリソースを表示する.
     * @param indicatorType 指示種別
     * @param layout リニアレイアウト
     */
    protected void addSubIndicatorRows(IndicatorType indicatorType, LinearLayout layout) {

        // Same rules as the main-indicator switch: the first visible row of a group passes true,
        // and the keys must match those in setSubIndicatorValues.
        switch (indicatorType) {

            // RSI
            case RSI:
                IndicatorType rsi = IndicatorType.RSI;
                if (this.isIndicatorEnabled(rsi, "RSI1_ENABLED")) {
                    layout.addView(createResourceRow("RSI_RSI1_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(rsi, "RSI2_ENABLED")) {
                    layout.addView(createResourceRow("RSI_RSI2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(rsi, "RSI3_ENABLED")) {
                    layout.addView(createResourceRow("RSI_RSI3_LINE_NAME", false));
                }
                break;

            // DMI
            case DMI:
                IndicatorType dmi = IndicatorType.DMI;
                // One DI flag adds both the +DI and the -DI rows, and ADX has its own flag.
                if (this.isIndicatorEnabled(dmi, "DMI_DI_ENABLED")) {
                    layout.addView(createResourceRow("DMI_PLUS_DI_LINE_NAME", true));
                    layout.addView(createResourceRow("DMI_MINUS_DI_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(dmi, "DMI_ADX_ENABLED")) {
                    layout.addView(createResourceRow("DMI_ADX_LINE_NAME", false));
                }
                break;

            // ボリューム
            case VOLUME:
                chartContext.getCanvas().getChartResources();
                AbstractTimeDataset.Interval interval = chartContext.getSetting().getBarType();

                // 週足・月足の場合は千単位表示の名称を使う
                String barTypeName = "IND_NAME_VOL";
                // WEEK and MONTH bars use the thousands label key, and setSubIndicatorValues makes
                // the same choice so the value lands in this row. If the bar type changes without
                // a rebuild, the two keys differ and the volume cell stays unchanged until
                // refresh.
                if (interval == AbstractTimeDataset.Interval.WEEK || interval == AbstractTimeDataset.Interval.MONTH) {
                    barTypeName = "IND_NAME_VOL_THOUSAND";
                }
                layout.addView(createResourceRow(barTypeName, true));
                break;

            // MACD
            case MACD:
                layout.addView(createResourceRow("MACD_MACD_LINE_NAME", true));
                layout.addView(createResourceRow("MACD_SIGNAL_LINE_NAME", false));
                layout.addView(createResourceRow("MACD_OSCI_LINE_NAME", false));
                break;

            // ストキャスティクス
            case STOCHASTICS:
                IndicatorType stochastics = IndicatorType.STOCHASTICS;
                if (this.isIndicatorEnabled(stochastics, "SLOW_STOCHASTICS_K_ENABLED")) {
                    layout.addView(createResourceRow("SLOW_STOCHASTICS_K_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(stochastics, "SLOW_STOCHASTICS_SLOWPD_ENABLED")) {
                    // The slow %D row takes the separator only when the K row was not added, so
                    // the group still opens with a bar when K is turned off.
                    layout.addView(createResourceRow("SLOW_STOCHASTICS_SLOWPD_LINE_NAME",
                            !this.isIndicatorEnabled(stochastics, "SLOW_STOCHASTICS_K_ENABLED")));
                }
                if (this.isIndicatorEnabled(stochastics, "SLOW_STOCHASTICS_PD_ENABLED")) {
                    layout.addView(createResourceRow("SLOW_STOCHASTICS_PD_LINE_NAME", false));
                }
                break;

            // サイコロジカル
            case PSYCHOLOGICAL_LINE:
                layout.addView(createResourceRow("PSYCHOLOGICAL_LINE_NAME", true));
                break;

            // HV
            case HV2:
            // HV and HV2 share one row and one key.
            case HV:
                layout.addView(createResourceRow("HV_LINE_NAME", true));
                break;

            // RCI
            case RCI2:
            case RCI:
                // RCI2 falls through to this case, so both types read the RCI flags and build the
                // same three keys.
                IndicatorType rci = IndicatorType.RCI;
                if (this.isIndicatorEnabled(rci, "RCI1_ENABLED")) {
                    layout.addView(createResourceRow("RCI1_LINE_NAME", true));
                }
                if (this.isIndicatorEnabled(rci, "RCI2_ENABLED")) {
                    layout.addView(createResourceRow("RCI2_LINE_NAME", false));
                }
                if (this.isIndicatorEnabled(rci, "RCI3_ENABLED")) {
                    layout.addView(createResourceRow("RCI3_LINE_NAME", false));
                }
                break;

            // 信用残高
            case MARGIN_BALANCE:
                IndicatorType marginBalance = IndicatorType.MARGIN_BALANCE;
                boolean tgt = false;

                // 買い残が無効な場合は売り残を先頭行とする
                if (this.isIndicatorEnabled(marginBalance, "MARGIN_BALANCE_BUY_ENABLED")) {
                    layout.addView(createResourceRow("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_BUY", true));
                } else {
                    // tgt marks the sell row as the group's first row. If buy is disabled and sell
                    // enabled, the sell row shows the separator. If both are enabled, only the buy
                    // row does.
                    tgt = true;
                }
                if (this.isIndicatorEnabled(marginBalance, "MARGIN_BALANCE_SELL_ENABLED")) {
                    layout.addView(createResourceRow("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_SELL", tgt));
                }
                break;

            // MADR
            case MADR:
                IndicatorType madr = IndicatorType.MADR;
                if (this.isIndicatorEnabled(madr, "MADR1_ENABLED")) {
                    layout.addView(createResourceRow("MADR1_LENGTH_NAME", true));
                }
                if (this.isIndicatorEnabled(madr, "MADR2_ENABLED")) {
                    layout.addView(createResourceRow("MADR2_LENGTH_NAME", false));
                }
                if (this.isIndicatorEnabled(madr, "MADR3_ENABLED")) {
                    layout.addView(createResourceRow("MADR3_LENGTH_NAME", false));
                }
                break;

            // ボラティリティ
            case VOLATILITY:
                layout.addView(createResourceRow("VOLATILITY_LENGTH_NAME", true));
                break;

            default:
                break;
        }
    }

    /**
     * チャートデータウィンドウビュー設定を実施する.
     * @param context Android Context
     * @param layoutId レイアウトID
     */
    protected void initViews(Context context, int layoutId) {

        // レイアウトをセットアップ
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, which lets the findViewById calls below and in addIndicatorRows find them.
        inflater.inflate(layoutId, this);

        // エレメントの取得
        datetimeText = (TextView) findViewById(R.id.chart_dw_datetime);
        // These views, and the chart_dw_list container used by addIndicatorRows, must exist in
        // whatever layout is passed in.
        openText     = (TextView) findViewById(R.id.chart_dw_open);
        highText     = (TextView) findViewById(R.id.chart_dw_high);
        lowText      = (TextView) findViewById(R.id.chart_dw_low);
        closeText    = (TextView) findViewById(R.id.chart_dw_close);

        // 画面非表示の状態に設定する
        setVisibility(View.INVISIBLE);
    }

    /**
     * データウィンドウにおける情報表示の更新を実施する.
     * @param bar 主要チャートのデータ
     * @param scholeFactor 未使用
     */
    public void update(PriceBar bar, float scholeFactor) {
        // Widens the float and delegates to the double overload.
        update(bar, (double) scholeFactor);
    }

    /**
     * A null bar resets only the OHLC texts. Otherwise the show-all-tech-data setting picks
     * between prices alone and prices plus indicator values.
     */
    public void update(PriceBar bar, double scholeFactor) {

        if (bar != null) {
            if (chartContext.getSetting().isShowAllTechData()) {
                this.setFullOHLCDataItem(bar);
            } else {
                this.setOHLCDataItem(bar);
            }
        } else {
            resetTexts();
        }
    }

    /**
     * 主要指標に対して指標値を表示する.
     * @param indicatorType 指示種別
     * @param snapshot 指標スナップショット
     */
    protected void setMainIndicatorValues(IndicatorType indicatorType, IndicatorSnapshot snapshot) {

        // Each case writes values, all with two decimals, under the keys created by
        // addMainIndicatorRows. Keys with no row are skipped inside setValueText, so disabled
        // lines need no check here.
        switch (indicatorType) {

            // 移動平均
            case SMA:
                setValueText("MA1_LINE_NAME", snapshot.sma, 2);
                setValueText("MA2_LINE_NAME", snapshot.smaShort, 2);
                setValueText("MA3_LINE_NAME", snapshot.smaLong, 2);
                break;

            // 指数平均
            case EMA:
                setValueText("EMA1_LINE_NAME", snapshot.cci, 2);
                setValueText("EMA2_LINE_NAME", snapshot.williamsR, 2);
                setValueText("EMA3_LINE_NAME", snapshot.momentum, 2);
                break;

            // エンベロープ
            case ENVELOPE:
                setValueText("ENVELOPE_LINE_NAME_MA", snapshot.envelopeUpper, 2);
                setValueText("ENVELOPE_LINE_NAME_UPPER_BOUND", snapshot.envelopeMiddle, 2);
                setValueText("ENVELOPE_LINE_NAME_LOWER_BOUND", snapshot.envelopeLower, 2);
                break;

            // パラボリック
            case PARABOLIC:
                setValueText("PARABOLIC_SAR_NAME", snapshot.parabolicSar, 2);
                break;

            // MMA
            case MMA:
                setValueText("MMA_SHORT_LINE_NAME", snapshot.aroonDown, 2);
                setValueText("MMA_LONG_LINE_NAME", snapshot.vortex, 2);
                break;

            // DIFF
            case DIFF:
                // Reads indices 0 to 2 of diffValues, so the snapshot's array must hold at least
                // three entries.
                setValueText("DIFF1_LINE_NAME", snapshot.diffValues[0], 2);
                setValueText("DIFF2_LINE_NAME", snapshot.diffValues[1], 2);
                setValueText("DIFF3_LINE_NAME", snapshot.diffValues[2], 2);
                break;

            // ボリンジャーバンド
            case BOLLINGER_BANDS:
                setValueText("BOLLINGER_UPPER_BAND3_LINE_NAME", snapshot.bollingerBandwidth, 2);
                setValueText("BOLLINGER_UPPER_BAND2_LINE_NAME", snapshot.bollingerWidth, 2);
                setValueText("BOLLINGER_UPPER_BAND_LINE_NAME", snapshot.bollingerUpper, 2);
                setValueText("BOLLINGER_MA_LINE_NAME", snapshot.bollingerMiddle, 2);
                setValueText("BOLLINGER_LOWER_BAND_LINE_NAME", snapshot.bollingerLower, 2);
                setValueText("BOLLINGER_LOWER_BAND2_LINE_NAME", snapshot.bollingerPercentB, 2);
                setValueText("BOLLINGER_LOWER_BAND3_LINE_NAME", snapshot.bollingerSignal, 2);
                break;

            // 一目均衡表
            case ICHIMOKU:
                setValueText("ICHIMOKU_CONVERSION_LINE_NAME", snapshot.tenkanSen, 2);
                setValueText("ICHIMOKU_BASE_LINE_NAME", snapshot.kijunSen, 2);
                setValueText("ICHIMOKU_SLOW_SPAN_LINE_NAME", snapshot.chikouSpan, 2);
                setValueText("ICHIMOKU_EARLY_SPAN1_LINE_NAME", snapshot.senkouSpanA, 2);
                setValueText("ICHIMOKU_EARLY_SPAN2_LINE_NAME", snapshot.senkouSpanB, 2);
                break;

            // スーパーボリンジャー
            case SUPER_BOLLINGER_BANDS:
                setValueText("SUPER_BOLLINGER_UPPER_BAND3_LINE_NAME", snapshot.superBollingerBandwidth, 2);
                setValueText("SUPER_BOLLINGER_UPPER_BAND2_LINE_NAME", snapshot.superBollingerWidth, 2);
                setValueText("SUPER_BOLLINGER_UPPER_BAND_LINE_NAME", snapshot.superBollingerMiddle, 2);
                setValueText("SUPER_BOLLINGER_MA_LINE_NAME", snapshot.superBollingerUpper, 2);
                setValueText("SUPER_BOLLINGER_LOWER_BAND_LINE_NAME", snapshot.superBollingerLower, 2);
                setValueText("SUPER_BOLLINGER_LOWER_BAND2_LINE_NAME", snapshot.superBollingerPercentB, 2);
                setValueText("SUPER_BOLLINGER_LOWER_BAND3_LINE_NAME", snapshot.superBollingerSignal, 2);
                setValueText("SUPER_BOLLINGER_DELAYED_SPAN_LINE_NAME", snapshot.superBollingerTrend, 2);
                break;

            // VWAP
            case VWAP:
                setValueText("VWAP_LINE_NAME", snapshot.vwap, 2);
                break;

            // スパンモデル
            case SPAN_MODEL:
                setValueText("SPAN_MODEL_SLOW_SPAN_LINE_NAME", snapshot.spanC, 2);
                setValueText("SPAN_MODEL_EARLY_SPAN1_LINE_NAME", snapshot.spanD, 2);
                setValueText("SPAN_MODEL_EARLY_SPAN2_LINE_NAME", snapshot.spanE, 2);
                break;

            // HLバンド
            case HL_BANDS:
                setValueText("HIGH_BAND_LINE_NAME", snapshot.roc, 2);
                setValueText("LOW_BAND_LINE_NAME", snapshot.obv, 2);
                setValueText("AVERAGE_BAND_LINE_NAME", snapshot.adl, 2);
                break;

            default:
                break;
        }
    }

    /**
     * 副要指標に対して指標値を表示する.
     * @param indicatorType 指示種別
     * @param snapshot 指標スナップショット
     */
    protected void setSubIndicatorValues(IndicatorType indicatorType, IndicatorSnapshot snapshot) {

        // Writes under the keys built by addSubIndicatorRows, with RCI2 sharing the RCI keys just
        // as it does when the rows are built.
        switch (indicatorType) {

            // RCI
            case RCI:
            case RCI2:
                setValueText("RCI1_LINE_NAME", snapshot.mfi, 2);
                setValueText("RCI2_LINE_NAME", snapshot.trix, 2);
                setValueText("RCI3_LINE_NAME", snapshot.kdj, 2);
                break;

            // RSI
            case RSI:
                setValueText("RSI_RSI1_LINE_NAME", snapshot.rsi, 2);
                setValueText("RSI_RSI2_LINE_NAME", snapshot.rsiUpper, 2);
                setValueText("RSI_RSI3_LINE_NAME", snapshot.rsiLower, 2);
                break;

            // DMI
            case DMI:
                setValueText("DMI_PLUS_DI_LINE_NAME", snapshot.plusDi, 2);
                setValueText("DMI_MINUS_DI_LINE_NAME", snapshot.minusDi, 2);
                setValueText("DMI_ADX_LINE_NAME", snapshot.adx, 2);
                break;

            // ボリューム
            case VOLUME:
                // Volume and margin balance are shown with the quantity-digit setting, while the
                // other sub indicators use a fixed two decimals.
                int digit = chartContext.getSetting().getQuantityDigit();
                AbstractTimeDataset.Interval interval = chartContext.getSetting().getBarType();
                String barTypeName = "IND_NAME_VOL";
                // Repeats the label-key choice from addSubIndicatorRows, so WEEK and MONTH bars
                // write to the thousands-label row.
                if (interval == AbstractTimeDataset.Interval.WEEK || interval == AbstractTimeDataset.Interval.MONTH) {
                    barTypeName = "IND_NAME_VOL_THOUSAND";
                }
                setValueText(barTypeName, snapshot.volume, digit);
                break;

            // MACD
            case MACD:
                setValueText("MACD_MACD_LINE_NAME", snapshot.macd, 2);
                setValueText("MACD_SIGNAL_LINE_NAME", snapshot.macdSignal, 2);
                setValueText("MACD_OSCI_LINE_NAME", snapshot.macdHistogram, 2);
                break;

            // ストキャスティクス
            case STOCHASTICS:
                setValueText("SLOW_STOCHASTICS_K_LINE_NAME", snapshot.atr, 2);
                setValueText("SLOW_STOCHASTICS_SLOWPD_LINE_NAME", snapshot.stochasticD, 2);
                setValueText("SLOW_STOCHASTICS_PD_LINE_NAME", snapshot.slowK, 2);
                break;

            // HV
            case HV2:
            case HV:
                setValueText("HV_LINE_NAME", snapshot.aroonUp, 2);
                break;


            // 売り残・買い残
            case MARGIN_BALANCE:
                int digitMB = chartContext.getSetting().getQuantityDigit();
                setValueText("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_BUY", snapshot.marginBalance, digitMB);
                setValueText("MARGIN_BALANCE_LINE_DATAWINDOW_NAME_SELL", snapshot.marginBalanceLong, digitMB);
                break;

            // MADR
            case MADR:
                setValueText("MADR1_LENGTH_NAME", snapshot.keltnerUpper, 2);
                setValueText("MADR2_LENGTH_NAME", snapshot.keltnerLower, 2);
                setValueText("MADR3_LENGTH_NAME", snapshot.donchianUpper, 2);
                break;

            // ボラティリティ
            case VOLATILITY:
                setValueText("VOLATILITY_LENGTH_NAME", snapshot.donchianLower, 2);
                break;

            // サイコロジカル
            case PSYCHOLOGICAL_LINE:
                setValueText("PSYCHOLOGICAL_LINE_NAME", snapshot.cmf, 2);
                break;

            default:
                break;
        }
    }

    /**
     * OHLC中心の表示項目を設定する.
     * @param priceBar 株価データ
     */
    protected void setOHLCDataItem(PriceBar priceBar) {

        // 無限大である場合はテキストのみ設定
        if (priceBar.open == Double.POSITIVE_INFINITY
                && priceBar.high == Double.POSITIVE_INFINITY
                && priceBar.low == Double.POSITIVE_INFINITY
                && priceBar.close == Double.POSITIVE_INFINITY) {

            // テキストのみ設定実施
            datetimeText.setText("");
            // Reached only when all four prices are positive infinity: the bar then shows the same
            // blank placeholders as resetTexts and returns before reading settings. A bar with
            // only some prices infinite still goes through formatting.
            openText.setText("O: ");
            highText.setText("H: ");
            lowText.setText("L: ");
            closeText.setText("C: ");
            return;
        }

        // 表示桁数を取得
        int displayDigit = chartContext.getSetting().getDisplayDigit();

        // 始値
        openText.setText("O: " + ChartHelper.formatDecimal(priceBar.open, displayDigit));

        // 高値
        highText.setText("H: " + ChartHelper.formatDecimal(priceBar.high, displayDigit));

        // 安値
        lowText.setText("L: " + ChartHelper.formatDecimal(priceBar.low, displayDigit));

        // 終値
        closeText.setText("C: " + ChartHelper.formatDecimal(priceBar.close, displayDigit));

        // 日足・週足・月足の場合は時刻を表示しない
        AbstractTimeDataset.Interval intvl = chartContext.getSetting().getBarType();
        // DAY, WEEK and MONTH bars show the date alone in the yyyy/MM/dd pattern. Every other
        // interval, TICK included, also shows the time down to seconds.
        if (intvl != AbstractTimeDataset.Interval.DAY && intvl != AbstractTimeDataset.Interval.WEEK && intvl != AbstractTimeDataset.Interval.MONTH) {
            datetimeText.setText(dateTimeFormat.format(priceBar.date));
        } else {
            datetimeText.setText(dateFormat.format(priceBar.date));
        }
    }

    /**
     * 指標データウィンドウの表示-非表示を切り替える.
     * @param isShown データウィンドウ表示を実施
     */
    public void showWindow(boolean isShown) {

        // 表示する場合は指標行を作成する
        if (isShown) {
            // Rows are rebuilt on every show, so they follow the current settings. Hiding leaves
            // the rows and the map in place.
            this.addIndicatorRows();
        }

        // INVISIBLE rather than GONE keeps the view laid out while hidden, so it keeps its size.
        int mode = View.VISIBLE;
        if (!isShown) {
            mode = View.INVISIBLE;
        }

        // 表示状態を設定
        this.setVisibility(mode);
    }

    /**
     * 指標値表示を実施する.
     * @param propKey プロパティキー
     * @param value 指標値
     * @param scale 指標表示スケール
     */
    protected void setValueText(String propKey, Number value, int scale) {
        // A missing entry means no row was built for this key: the line is disabled, filtered out
        // by the tick rule, or rows have not been created yet. The call then does nothing.
        TextView valueView = valueViews.get(propKey);
        if (valueView == null) {
            return;
        }

        valueView.setText(formatValue(value, scale));
    }

    /**
     * レイアウトの初期化を実施する.
     * @param context Android Context
     */
    protected void initLayout(Context context) {
        // Subclasses can override this to inflate a different layout through initViews.
        this.initViews(context, R.layout.chart_data_window);
    }

    /**
     * チャートコンテキストを設定する.
     * @param chartContext チャートコンテキスト
     */
    public void attach(IndicatorChart chartContext) {
        // Same effect as setChartContext. The context is first read when showWindow, update or
        // refresh runs.
        setChartContext(chartContext);
    }

    public void setChartContext(IndicatorChart chartContext) {
        // Setting the context rebuilds nothing; call refresh or showWindow(true) afterwards to
        // create rows for it.
        this.chartContext = chartContext;
    }

    /**
     * 左端位置を指定して幅を保ったまま配置する.
     * @param left 左端位置
     */
    public void moveTo(int left) {

        // Only the horizontal position changes. For example, with width 300 and left 40, the view
        // is laid out from 40 to 340, with its current top and bottom.
        int width = getWidth();
        int top = getTop();
        int bottom = getBottom();

        super.layout(left, top, width + left, bottom);
    }

    public void refresh() {
        // Rebuilds the indicator rows without changing visibility. The new rows get no values from
        // this class until the next update.
        this.addIndicatorRows();
    }
}
