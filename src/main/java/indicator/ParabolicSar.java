/*
 * Computes signal points for a ScatterChart whose points take a bull or bear colour, from settings
 * read under the PARABOLIC technical type. The two factor settings are stored as whole numbers and
 * divided by 100 before being passed to ParabolicSarCalculator along with a PriceBar copy of the
 * dataset. initialize must run first because it creates the scatter chart that both calculate
 * methods write into. Line and parameter descriptions are built lazily through small helpers that
 * read names, colours and limits from the chart resource.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.ParabolicSarCalculator;
import chart.time.PriceBar;
import chart.time.ScatterChart;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Parabolic SAR（PSAR）のテクニカル売買シグナル
 */
public class ParabolicSar extends AbstractIndicator implements DescribedIndicator {
    /** PSAR線 */
    public ScatterChart sar;

    /** パラメータ */
    private List<IndicatorParameter> parameters;

    /** 線 */
    private List<SeriesConfig> lines;

    /** チャートのリソース */
    private ChartResource chartResource;

    /** チャートの設定 */
    private IndicatorChart settings;

    /**
     * コンストラクタ
     * @param chartResource チャートのリソースファイル
     * @param chartSetting チャートの設定を外部から指定するクラス
     */
    public ParabolicSar(final ChartResource chartResource, final IndicatorChart chartSetting) {
        // 引数をメンバ変数に渡す
        this.chartResource = chartResource;
        // getSetting reads both factors and the enabled flag through this object.
        this.settings = chartSetting;

        // パラメータのリストを生成
        this.parameters = new ArrayList<IndicatorParameter>();

        // ラインのリストを生成
        this.lines = new ArrayList<SeriesConfig>();
    }

    /**
     * パラメータを設定
     * @param paramName パラメータ名のキー
     * @param paramKey テクニカル設定のキー
     * @param minKey パラメータの設定下限のキー
     * @param maxKey パラメータの設定上限のキー
     */
    private void addParameter(String paramName, String paramKey, String minKey, String maxKey) {
        // The value comes from the settings at the moment the parameter is created.
        IndicatorParameter param = createParameter(paramName, paramKey, minKey, maxKey);
        parameters.add(param);
    }

    /**
     * PSARの値を算出する
     * @param rowDataset 元データ
     * @param position 表示中のバー位置
     */
    private void applySar(AbstractTimeDataset rowDataset, int position) {
        // PriceBar配列のインスタンスを生成
        PriceBar[] priceBars = new PriceBar[rowDataset.size()];

        for (int i = 0; i < rowDataset.size(); i++) {
            // PriceBarを格納
            priceBars[i] = (PriceBar) rowDataset.getItem(i);
        }

        // The factor settings are stored in hundredths, for example 2 becomes 0.02 and 20 becomes
        // 0.20.
        ParabolicSarCalculator.SarResult result = ParabolicSarCalculator.calculate(priceBars, position, getSetting("PARABOLIC_AF") / 100.0, getSetting("PARABOLIC_AF_MAXIMUM") / 100.0);
        Date date = result.date;
        // With no date the chart keeps its current data; after the full calculate that means it
        // stays empty.
        if (date != null) {
            sar.setData(date, result.signals);
        }
    }

    /**
     * ラインを生成する
     * @param nameKey 線の名前を取り出すためのキー
     * @param colorKey 線の色を取り出すためのキー
     * @return 新しいインスタンス
     */
    private SeriesConfig createLine(String nameKey, String colorKey) {
        String seriesName = chartResource.getString(nameKey);
        int color = chartResource.getColor(colorKey);
        // The colour key itself is stored as the series key, alongside the resolved name and
        // colour.
        return new SeriesConfig(colorKey, seriesName, color);
    }

    /**
     * パラメータを生成する
     * @param nameKey パラメータ名のキー
     * @param paramKey テクニカル設定のキー
     * @param minKey パラメータの設定下限のキー
     * @param maxKey パラメータの設定上限のキー
     * @return 新しいインスタンス
     */
    private IndicatorParameter createParameter(String nameKey, String paramKey, String minKey, String maxKey) {
        String paramName = chartResource.getString(nameKey);
        // The value comes from technical settings, while the name and min/max limits come from the
        // chart resource.
        int value = getSetting(paramKey);
        int min = chartResource.getInt(minKey);
        int max = chartResource.getInt(maxKey);
        return new IndicatorParameter(paramName, value, min, max);
    }

    /**
     * テクニカル設定ファイルから指定項目の値を取得
     * @param key 設定項目のキー
     * @return テクニカル設定の値
     */
    private int getSetting(String key) {
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.PARABOLIC, key);
    }

    /**
     * Adds the single entry only when PARABOLIC_ENABLED is positive; the label is the first
     * parameter's name followed by both factors as two-decimal numbers, for example 2 and 20 give
     * "(0.02 , 0.20)".
     */
    @Override
    public PlotData describe() {
        PlotData pd = new PlotData();
        pd.setTitle(getName());

        // 設定反映
        if (getSetting ("PARABOLIC_ENABLED") > 0) {
            pd.addValue(getLines().get(0).getColor());
            pd.addLabel(getParameters().get(0).getName() + "(" + String.format("%.2f", getSetting("PARABOLIC_AF") / 100.0) + " , " + String.format("%.2f", getSetting("PARABOLIC_AF_MAXIMUM") / 100.0) + ")");
        }
        return pd;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // The chart is created and added unconditionally, whatever the enabled flag says; its
        // point size and depth come from the resource.
        this.sar = new ScatterChart("Parabolic");
        this.sar.setTrueColor(chartResource.getColor("PARABOLIC_BULL_COLOR"));
        this.sar.setFalseColor(chartResource.getColor("PARABOLIC_BEAR_COLOR"));
        sar.setPointSizeRatio((float) (chartResource.getDouble("PARABOLIC_POINT_WIDTH")));
        addElement(chartResource.getInt("PARABOLIC_POINT_DEPTH"), sar);
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset) {
        // 値をクリアする
        sar.clear();
        // The full recalculation clears first and starts from bar position 0.
        applySar(rowDataset, 0);
    }

    public List<SeriesConfig> getLines() {
        if (lines.isEmpty()) {
            // One entry only, coloured with the bull colour.
            addLine("PARABOLIC_SAR_NAME", "PARABOLIC_BULL_COLOR");
        }
        return lines;
    }

    public List<IndicatorParameter> getParameters() {
        // Both parameters are read once when the list is first built; later calls return the same
        // objects without refreshing their values.
        if (parameters.isEmpty()) {
            addParameter("PARABOLIC_AF_NAME", "PARABOLIC_AF", "PARABOLIC_AF_MIN", "PARABOLIC_AF_MAX");
            addParameter("PARABOLIC_AF_MAXIMUM_NAME", "PARABOLIC_AF_MAXIMUM", "PARABOLIC_AF_MAXIMUM_MIN", "PARABOLIC_AF_MAXIMUM_MAX");
        }

        return parameters;
    }

    /**
     * ラインを作成して追加する
     * @param nameKey 線の名前を取り出すためのキー
     * @param colorKey 線の色を取り出すためのキー
     */
    private void addLine(String nameKey, String colorKey) {
        lines.add(createLine(nameKey, colorKey));
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset, int position) {
        // The positional version does not clear the chart before writing new signals.
        applySar(rowDataset, position);
    }

    public String getName() {
        // Used as the legend title in describe.
        return chartResource.getString("IND_NAME_PARABOLIC");
    }
}
