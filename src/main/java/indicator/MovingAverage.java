/*
 * Turns a dataset of price bars into up to three line series, using lengths and on/off flags read
 * from the SMA technical settings and colours, widths and depths read from the chart resource.
 * initialize must run before either calculate method, because it creates the three LineChart
 * objects that clearLineValues and applyMovingAverage write into. Each enabled line is filled by
 * copying the dataset into a PriceBar array and handing it to MovingAverageCalculator with the
 * line's length and a type code of 1, 2 or 3. describe, getLines and getParameters build their
 * lists on first use and share them with later calls.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calculator.MovingAverageCalculator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartElementBase;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * 移動平均線（MA）
 */
public class MovingAverage extends ChartElementBase implements DescribedIndicator {
    /** MA3線 */
    protected LineChart ma3;

    /** 線 */
    private List<SeriesConfig> lines;

    /** パラメータ */
    private List<IndicatorParameter> parameters;

    /** チャートのリソース */
    private ChartResource chartResource;

    /** チャートの設定 */
    private IndicatorChart settings;

    /** MA3期間 */
    protected int ma3Length;

    /**
     * コンストラクタ
     * @param chartResource チャートのリソースファイル
     * @param chartSetting チャートの設定を外部から指定するクラス
     */
    public MovingAverage(final ChartResource chartResource, final IndicatorChart chartSetting) {
        // 引数をメンバ変数に渡す
        this.chartResource = chartResource;
        // getSetting reads every length and enabled flag through this object, so it must be
        // non-null before initialize or calculate runs.
        this.settings = chartSetting;

        // パラメータのリストを生成
        this.parameters = new ArrayList<IndicatorParameter>();

        // ラインのリストを生成
        this.lines = new ArrayList<SeriesConfig>();
    }

    /**
     * 値をクリアする
     */
    private void clearLineValues() {
        // 既存の値をクリアする
        this.primaryAxis.clear();
        // All three lines are cleared whether or not they are enabled; these fields are only
        // assigned in initialize, so calling calculate earlier fails here.
        this.secondaryAxis.clear();
        this.ma3.clear();
    }

    /**
     * 移動平均値を算出する
     * @param rowDataset 元データ
     * @param target MA線
     * @param position 表示中のバー位置
     * @param length 参照期間
     * @param maType 計算の種別
     */
    private void applyMovingAverage(AbstractTimeDataset rowDataset, LineChart target, int position, int length, int maType) {
        // PriceBar配列のインスタンスを生成
        PriceBar[] priceBars = new PriceBar[rowDataset.size()];

        // Every dataset item is cast to PriceBar, so a dataset holding any other item type throws
        // ClassCastException before the calculator runs.
        for (int i = 0; i < rowDataset.size(); i++) {
            // PriceBarを格納
            priceBars[i] = (PriceBar) rowDataset.getItem(i);
        }

        // 値を算出して日付を取得
        MovingAverageCalculator.MovingAverageResult maResult = MovingAverageCalculator.computeMovingAverage(priceBars, position, length, maType);
        // When the calculator returns no start date the target is left as it was: empty after the
        // full calculate, or holding its earlier values after the positional one.
        Date maDate = maResult.startDate;
        if (maDate != null) {
            // 配列を受け渡して値を設定
            target.setData(maDate, maResult.values);
        }
    }

    /**
     * テクニカル設定ファイルから指定項目の値を取得
     * @param key 設定項目のキー
     * @return テクニカル設定の値
     */
    private int getSetting(String key) {
        // Every key in this class is looked up under the SMA indicator type, including the MA1 to
        // MA3 keys.
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.SMA, key);
    }

    /**
     * Always adds three entries, one per line, even for disabled lines; line i is paired with
     * parameter i, and each label is the line name followed by that parameter's value text in
     * parentheses.
     */
    @Override
    public PlotData describe() {
        PlotData pd = new PlotData();
        pd.setTitle(getName());

        pd.addValue(getLines().get(0).getColor());
        pd.addLabel(getLines().get(0).getName() + "(" + getParameters().get(0).getValueText() + ")");

        pd.addValue(getLines().get(1).getColor());
        pd.addLabel(getLines().get(1).getName() + "(" + getParameters().get(1).getValueText() + ")");

        pd.addValue(getLines().get(2).getColor());
        pd.addLabel(getLines().get(2).getName() + "(" + getParameters().get(2).getValueText() + ")");

        return pd;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        if (chartResource == null) {
            throw new ChartResourceException(
                    new IllegalAccessException("Null is not permitted. : 'chartResource'"));
        }

        // The first two lines go into the inherited primaryAxis and secondaryAxis fields; the
        // third has its own field.
        this.primaryAxis = new LineChart("MA1");
        this.secondaryAxis = new LineChart("MA2");
        this.ma3 = new LineChart("MA3");

        // チャートの利用する期間の設定
        this.plotWidth = getSetting("MA1_LENGTH");
        // The MA1 and MA2 lengths are stored in the inherited plotWidth and plotHeight fields; the
        // calculate methods read the lengths from settings again instead of using these fields or
        // ma3Length.
        this.plotHeight = getSetting("MA2_LENGTH");
        this.ma3Length = getSetting("MA3_LENGTH");

        // チャートの第一軸線の色の設定
        int primaryAxisColor = chartResource.getColor("MA1_COLOR");
        primaryAxis.setColor(primaryAxisColor);

        // チャートの第二軸線の色の設定
        int secondaryAxisColor = chartResource.getColor("MA2_COLOR");
        secondaryAxis.setColor(secondaryAxisColor);

        // チャートの第三軸線の色の設定
        int ma3Color = chartResource.getColor("MA3_COLOR");
        ma3.setColor(ma3Color);

        // Stroke widths are read as double and narrowed to float for LineChart.
        float primaryAxisStrokeWidth = (float) chartResource.getDouble("MA1_WIDTH");
        primaryAxis.setStrokeWidth(primaryAxisStrokeWidth);

        float secondaryAxisStrokeWidth = (float) chartResource.getDouble("MA2_WIDTH");
        secondaryAxis.setStrokeWidth(secondaryAxisStrokeWidth);

        float ma3StrokeWidth = (float) chartResource.getDouble("MA3_WIDTH");
        ma3.setStrokeWidth(ma3StrokeWidth);

        // 各ラインの表示前後関係の設定値を読み込み
        int primaryAxisDepth = chartResource.getInt("MA1_DEPTH");
        int secondaryAxisDepth = chartResource.getInt("MA2_DEPTH");
        int ma3Depth = chartResource.getInt("MA3_DEPTH");

        // グラフ要素の追加
        if (getSetting("MA1_ENABLED") > 0) {
            // The enabled flags are checked only here and again on each calculate, so a line
            // switched on after initialize is computed but never added as a chart element.
            addElement(primaryAxisDepth, primaryAxis);
        }

        if (getSetting("MA2_ENABLED") > 0) {
            addElement(secondaryAxisDepth, secondaryAxis);
        }

        if (getSetting("MA3_ENABLED") > 0) {
            addElement(ma3Depth, ma3);
        }
    }

    /**
     * Full recalculation: clears every line, then computes each enabled line from bar position 0,
     * passing type codes 1, 2 and 3 for MA1, MA2 and MA3.
     */
    @Override
    public void calculate(AbstractTimeDataset rowDataset) {
        // 値をクリアする
        clearLineValues();

        // 移動平均値を算出する
        if (getSetting("MA1_ENABLED") > 0) {
            applyMovingAverage(rowDataset, primaryAxis, 0, getSetting("MA1_LENGTH"), 1);
        }

        if (getSetting("MA2_ENABLED") > 0) {
            applyMovingAverage(rowDataset, secondaryAxis, 0, getSetting("MA2_LENGTH"), 2);
        }

        if (getSetting("MA3_ENABLED") > 0) {
            applyMovingAverage(rowDataset, ma3, 0, getSetting("MA3_LENGTH"), 3);
        }
    }

    /**
     * Unlike the single-argument version, this one does not clear the lines first, so the
     * calculator's output is written over whatever data the lines already hold.
     */
    @Override
    public void calculate(AbstractTimeDataset rowDataset, int position) {
        // 移動平均値を算出する
        if (getSetting("MA1_ENABLED") > 0) {
            applyMovingAverage(rowDataset, primaryAxis, position, getSetting("MA1_LENGTH"), 1);
        }

        if (getSetting("MA2_ENABLED") > 0) {
            applyMovingAverage(rowDataset, secondaryAxis, position, getSetting("MA2_LENGTH"), 2);
        }

        if (getSetting("MA3_ENABLED") > 0) {
            applyMovingAverage(rowDataset, ma3, position, getSetting("MA3_LENGTH"), 3);
        }
    }

    /**
     * Built once on first call and then returned as the same list, so names and colours read from
     * the resource at that moment are kept for later calls.
     */
    public List<SeriesConfig> getLines() {
        if (lines.isEmpty()) {
            // 线1を作成
            lines.add(new SeriesConfig("MA1_COLOR", chartResource.getString("MA1_LINE_NAME"), chartResource
                    .getColor("MA1_COLOR")));

            // 线2を作成
            lines.add(new SeriesConfig("MA2_COLOR", chartResource.getString("MA2_LINE_NAME"), chartResource
                    .getColor("MA2_COLOR")));

            // 线3を作成
            lines.add(new SeriesConfig("MA3_COLOR", chartResource.getString("MA3_LINE_NAME"), chartResource
                    .getColor("MA3_COLOR")));
        }

        return lines;
    }

    /**
     * The first call builds three parameters with names and min/max from the resource; later calls
     * keep those objects and only refresh their values from the current settings.
     */
    public List<IndicatorParameter> getParameters() {
        if (parameters.isEmpty()) {
            // パラメータ1を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MA1_LENGTH_NAME"),
                    getSetting("MA1_LENGTH"), chartResource.getInt("MA1_LENGTH_MIN"), chartResource
                            .getInt("MA1_LENGTH_MAX")));

            // パラメータ2を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MA2_LENGTH_NAME"),
                    getSetting("MA2_LENGTH"), chartResource.getInt("MA2_LENGTH_MIN"), chartResource
                            .getInt("MA2_LENGTH_MAX")));

            // パラメータ3を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MA3_LENGTH_NAME"),
                    getSetting("MA3_LENGTH"), chartResource.getInt("MA3_LENGTH_MIN"), chartResource
                            .getInt("MA3_LENGTH_MAX")));
        } else {
            // パラメータがインスタンスを持っている場合は値のみを変更する
            parameters.get(0).setValue(getSetting("MA1_LENGTH"));
            parameters.get(1).setValue(getSetting("MA2_LENGTH"));
            parameters.get(2).setValue(getSetting("MA3_LENGTH"));
        }

        return parameters;
    }

    public String getName() {
        // The display name comes from the resource, and describe uses it as the title.
        return chartResource.getString("IND_NAME_MA");
    }
}
