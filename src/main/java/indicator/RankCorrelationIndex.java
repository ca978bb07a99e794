/*
 * Draws up to three correlation lines, each with its own length and enabled flag from the RCI
 * technical settings, computed by RankCorrelationCalculator from a PriceBar copy of the dataset.
 * initialize creates and styles all three lines but registers only the enabled ones. The
 * positional calculate clears all three before recomputing the enabled ones, and the
 * single-argument form delegates to it with position 0. getLines and getParameters also describe
 * threshold entries that describe does not use.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.RankCorrelationCalculator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Rank Correlation Index
 */
public class RankCorrelationIndex extends AbstractIndicator implements DescribedIndicator {
    /** RCI1,2,3線 */
    public LineChart rci1;
    /**
     * Like rci1, these stay null until initialize runs.
     */
    public LineChart rci2;
    public LineChart rci3;

    /** 線 */
    private List<SeriesConfig> lines;

    /** パラメータ */
    private List<IndicatorParameter> parameters;

    /** チャートのリソース */
    private ChartResource chartResource;

    /** チャートの設定 */
    private IndicatorChart settings;

    /**
     * コンストラクタ
     * @param chartResource チャートのリソースファイル
     * @param chartSetting チャートの設定を外部から指定するクラス
     */
    public RankCorrelationIndex(final ChartResource chartResource, final IndicatorChart chartSetting) {
        // 引数をメンバ変数に渡す
        this.chartResource = chartResource;
        // Supplies the enabled flags, lengths and threshold values through getSetting.
        this.settings = chartSetting;

        // ラインのリストを生成
        this.lines = new ArrayList<SeriesConfig>();
        // パラメータのリストを生成
        this.parameters = new ArrayList<IndicatorParameter>();
    }

    @Override
    public PlotData describe() {
        PlotData pd = new PlotData();
        pd.setTitle(getName());

        // 設定反映
        if (getSetting("RCI1_ENABLED") > 0) {
            pd.addValue(getLines().get(0).getColor());
            pd.addLabel(getLines().get(0).getName() + "(" + getParameters().get(0).getValueText() + ")");
        }
        if (getSetting("RCI2_ENABLED") > 0) {
            pd.addValue(getLines().get(1).getColor());
            pd.addLabel(getLines().get(1).getName() + "(" + getParameters().get(1).getValueText() + ")");
        }
        if (getSetting("RCI3_ENABLED") > 0) {
            pd.addValue(getLines().get(2).getColor());
            pd.addLabel(getLines().get(2).getName() + "(" + getParameters().get(2).getValueText() + ")");
        }

        return pd;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // 共通設定を読み込み
        float commonLineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        // チャートの各線の生成
        rci1 = new LineChart("RCI1");
        // All three lines are created and styled even when disabled, so calculate can clear them
        // without null checks.
        rci2 = new LineChart("RCI2");
        rci3 = new LineChart("RCI3");

        // グラフを追加
        rci1.setColor(chartResource.getColor("RCI1_COLOR"));
        rci1.setStrokeWidth(commonLineWidth);
        rci2.setColor(chartResource.getColor("RCI2_COLOR"));
        rci2.setStrokeWidth(commonLineWidth);
        rci3.setColor(chartResource.getColor("RCI3_COLOR"));
        rci3.setStrokeWidth(commonLineWidth);

        // Depths are fixed at 1, 2 and 3, and the enabled flags are evaluated only here, so
        // enabling a line later does not add it to the chart.
        if (getSetting("RCI1_ENABLED") > 0) {
            addElement(1, rci1);
        }

        if (getSetting("RCI2_ENABLED") > 0) {
            addElement(2, rci2);
        }

        if (getSetting("RCI3_ENABLED") > 0) {
            addElement(3, rci3);
        }
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset, int position) {
        // All lines are cleared first, so disabled lines stay empty and lines with no calculated
        // date show nothing.
        rci1.clear();
        rci2.clear();
        rci3.clear();

        // 設定反映
        if (getSetting("RCI1_ENABLED") > 0) {
            // The setting key rather than the length is passed, and applyRci resolves it; type
            // codes 1 to 3 follow the line number.
            applyRci(rowDataset, position, rci1, "RCI1_LENGTH", 1);
        }
        if (getSetting("RCI2_ENABLED") > 0) {
            applyRci(rowDataset, position, rci2, "RCI2_LENGTH", 2);
        }
        if (getSetting("RCI3_ENABLED") > 0) {
            applyRci(rowDataset, position, rci3, "RCI3_LENGTH", 3);
        }
    }

    /**
     * RCIの値を算出する
     * @param rowDataset 元データ
     * @param position 表示中のバー位置
     * @param target RCI線
     * @param length 参照期間の設定キー
     * @param maType 計算の種別
     */
    protected void applyRci(AbstractTimeDataset rowDataset, int position, LineChart target, String length, int maType) {
        // Get the PriceBars
        PriceBar[] priceBars = new PriceBar[rowDataset.size()];

        // Each item is cast to PriceBar; other item types throw ClassCastException.
        for (int i = 0; i < rowDataset.size(); i++) {
            priceBars[i] = (PriceBar) rowDataset.getItem(i);
        }

        // The length is looked up from settings on each call using the given key.
        RankCorrelationCalculator.CorrelationResult result = RankCorrelationCalculator.calculate(priceBars, position, getSetting(length), maType);
        Date date = result.date;
        // A null date leaves the target cleared.
        if (date != null) {
            target.setData(date, result.correlations);
        }
    }

    /**
     * Six configs are built once: the three RCI lines plus three threshold entries keyed on sell,
     * buy and standoff colours, which this class draws no chart element for.
     */
    public List<SeriesConfig> getLines() {
        if (lines.isEmpty()) {
            // RCI線を作成
            lines.add(new SeriesConfig("RCI1_COLOR", chartResource.getString("RCI1_LENGTH_NAME"), chartResource
                    .getColor("RCI1_COLOR")));
            lines.add(new SeriesConfig("RCI2_COLOR", chartResource.getString("RCI2_LENGTH_NAME"), chartResource
                    .getColor("RCI2_COLOR")));
            lines.add(new SeriesConfig("RCI3_COLOR", chartResource.getString("RCI3_LENGTH_NAME"), chartResource
                    .getColor("RCI3_COLOR")));
            lines.add(new SeriesConfig("RCI_TOO_SELL_COLOR", chartResource.getString("RCI_TOO_SELL_LINE_NAME"),
                    chartResource.getColor("RCI_TOO_SELL_COLOR")));
            lines.add(new SeriesConfig("RCI_TOO_BUY_COLOR", chartResource.getString("RCI_TOO_BUY_LINE_NAME"),
                    chartResource.getColor("RCI_TOO_BUY_COLOR")));
            lines.add(new SeriesConfig("RCI_STANDOFF_COLOR", chartResource.getString("RCI_STANDOFF_LINE_NAME"),
                    chartResource.getColor("RCI_STANDOFF_COLOR")));
        }

        return lines;
    }

    /**
     * テクニカル設定ファイルから指定項目の値を取得
     * @param key 設定項目のキー
     * @return テクニカル設定の値
     */
    protected int getSetting(String key) {
        // Protected, so subclasses read the same RCI-typed settings.
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.RCI, key);
    }

    /**
     * Five parameters: the three lengths, which share RCI_LENGTH_MIN and RCI_LENGTH_MAX, then the
     * sell and buy threshold values; later calls refresh all five values in that index order.
     */
    public List<IndicatorParameter> getParameters() {
        if (parameters.isEmpty()) {
            // RCIの期間を入れるパラメータを設定
            parameters.add(new IndicatorParameter(chartResource.getString("RCI1_LENGTH_NAME"),
                    getSetting("RCI1_LENGTH"), chartResource.getInt("RCI_LENGTH_MIN"), chartResource
                    .getInt("RCI_LENGTH_MAX")));
            parameters.add(new IndicatorParameter(chartResource.getString("RCI2_LENGTH_NAME"),
                    getSetting("RCI2_LENGTH"), chartResource.getInt("RCI_LENGTH_MIN"), chartResource
                    .getInt("RCI_LENGTH_MAX")));
            parameters.add(new IndicatorParameter(chartResource.getString("RCI3_LENGTH_NAME"),
                    getSetting("RCI3_LENGTH"), chartResource.getInt("RCI_LENGTH_MIN"), chartResource
                    .getInt("RCI_LENGTH_MAX")));
            // RCIの判断値を入れるパラメータを設定
            parameters.add(new IndicatorParameter(chartResource.getString("RCI_TOO_SELL_VALUE_NAME"),
                    getSetting("RCI_TOO_SELL_VALUE"), chartResource.getInt("RCI_TOO_SELL_MIN"), chartResource
                    .getInt("RCI_TOO_SELL_MAX")));
            parameters.add(new IndicatorParameter(chartResource.getString("RCI_TOO_BUY_VALUE_NAME"),
                    getSetting("RCI_TOO_BUY_VALUE"), chartResource.getInt("RCI_TOO_BUY_MIN"), chartResource
                    .getInt("RCI_TOO_BUY_MAX")));
        } else {
            // パラメータがインスタンスを持っている場合は値のみを変更する
            parameters.get(0).setValue(getSetting("RCI1_LENGTH"));
            parameters.get(1).setValue(getSetting("RCI2_LENGTH"));
            parameters.get(2).setValue(getSetting("RCI3_LENGTH"));
            parameters.get(3).setValue(getSetting("RCI_TOO_SELL_VALUE"));
            parameters.get(4).setValue(getSetting("RCI_TOO_BUY_VALUE"));
        }
        return parameters;
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset) {
        // Delegates with position 0, so a full calculation also clears all three lines first.
        calculate(rowDataset, 0);
    }

    public String getName() {
        // Used as the legend title in describe.
        return chartResource.getString("IND_NAME_RCI");
    }
}
