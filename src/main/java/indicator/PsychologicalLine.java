/*
 * Draws one line from UpCountCalculator, which counts over a window of PSYCHOLOGICAL_LINE_LENGTH
 * bars read from the PSYCHOLOGICAL_LINE technical settings. initialize creates the line, so it
 * must run before either calculate method; both calculate methods clear the line and then
 * recompute it. The single line description and single length parameter are built lazily and feed
 * describe.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.UpCountCalculator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * サイコロジカルライン（PSY）
 */
public class PsychologicalLine extends AbstractIndicator implements DescribedIndicator {
    /** PSY線 */
    public LineChart line;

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
    public PsychologicalLine(final ChartResource chartResource, final IndicatorChart chartSetting) {
        // 引数をメンバ変数に渡す
        this.chartResource = chartResource;
        // Source of the window length for both calculation and parameter refresh.
        this.settings = chartSetting;

        // ラインのリストを生成
        this.lines = new ArrayList<SeriesConfig>();
        // パラメータのリストを生成
        this.parameters = new ArrayList<IndicatorParameter>();
    }

    /**
     * PSYの値を算出する
     * @param rowDataset 元データ
     * @param position 表示中のバー位置
     */
    private void applyPsychologicalLine(AbstractTimeDataset rowDataset, int position) {
        // PriceBar配列のインスタンスを生成
        PriceBar[] priceBars = new PriceBar[rowDataset.size()];

        // Each dataset item is cast to PriceBar; any other type throws ClassCastException.
        for (int i = 0; i < rowDataset.size(); i++) {
            // PriceBarを格納
            priceBars[i] = (PriceBar) rowDataset.getItem(i);
        }

        // The window length is read from settings on every call, so changes take effect on the
        // next calculate.
        UpCountCalculator.UpCountResult result = UpCountCalculator.calculate(priceBars, position, getSetting("PSYCHOLOGICAL_LINE_LENGTH"));
        Date date = result.date;
        // With a null date the line stays empty, because both callers clear it beforehand.
        if (date != null) {
            line.setData(date, result.upCounts);
        }
    }

    /**
     * テクニカル設定ファイルから指定項目の値を取得
     * @param key 設定項目のキー
     * @return テクニカル設定の値
     */
    private int getSetting(String key) {
        // All keys here are read under the PSYCHOLOGICAL_LINE indicator type.
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.PSYCHOLOGICAL_LINE, key);
    }

    /**
     * One legend entry: the line name with the current length value text in parentheses.
     */
    @Override
    public PlotData describe() {
        PlotData pd = new PlotData();
        pd.setTitle(getName());
        pd.addValue(getLines().get(0).getColor());
        pd.addLabel(getLines().get(0).getName() + "(" + getParameters().get(0).getValueText() + ")");
        return pd;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // 共通設定を読み込み
        float commonLineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        // チャートの第一軸線の生成・設定の読み込み・設定
        line = new LineChart("PSYCHOLOGICAL_LINE");

        // グラフを追加
        line.setColor(chartResource.getColor("PSYCHOLOGICAL_LINE_COLOR"));
        line.setStrokeWidth(commonLineWidth);
        // The line is always added at fixed depth 1.
        addElement(1, line);
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset) {
        // 値をクリアする
        line.clear();
        // Full recalculation starting from bar position 0.
        applyPsychologicalLine(rowDataset, 0);
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset, int position) {
        // 値をクリアする
        line.clear();
        // Unlike the other indicators' positional versions, this one also clears the line first.
        applyPsychologicalLine(rowDataset, position);
    }

    public List<SeriesConfig> getLines() {
        // The line's display name uses the same resource string as the length parameter's name.
        if (lines.isEmpty()) {
            // PSY線を作成
            lines.add(new SeriesConfig("PSYCHOLOGICAL_LINE_COLOR", chartResource
                    .getString("PSYCHOLOGICAL_LINE_LENGTH_NAME"), chartResource.getColor("PSYCHOLOGICAL_LINE_COLOR")));
        }

        return lines;
    }

    public List<IndicatorParameter> getParameters() {
        // The first call creates the parameter; later calls keep it and only update its value from
        // settings.
        if (parameters.isEmpty()) {
            // Psychological Line
            parameters.add(new IndicatorParameter(chartResource.getString("PSYCHOLOGICAL_LINE_LENGTH_NAME"),
                    getSetting("PSYCHOLOGICAL_LINE_LENGTH"), chartResource.getInt("PSYCHOLOGICAL_LINE_LENGTH_MIN"),
                    chartResource.getInt("PSYCHOLOGICAL_LINE_LENGTH_MAX")));
        } else {
            // パラメータがインスタンスを持っている場合は値のみを変更する
            parameters.get(0).setValue(getSetting("PSYCHOLOGICAL_LINE_LENGTH"));
        }
        return parameters;
    }

    public String getName() {
        // Used as the legend title in describe.
        return chartResource.getString("IND_NAME_PSYCHOLOGICAL_LINE");
    }
}
