/*
 * Draws a configurable number of lines whose lengths are spread evenly between a short and a long
 * length, all read from the MMA technical settings. initialize creates one LineChart per
 * MMA_NUMBER and registers each at a rising depth. calculate then fills each line through
 * ChangeCalculator from a PriceBar copy of the dataset. The single-argument calculate delegates to
 * the positional one at position 0, so both clear and recompute every line. describe, getLines and
 * getParameters use lists built lazily on first call.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.ChangeCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * 複数線移動平均線（MMA）
 */
public class MultipleMovingAverage extends Indicator implements DescribedIndicator {
    /** 線 */
    private List<SeriesConfig> lines;

    /** パラメータ */
    private List<IndicatorParameter> parameters;

    /** チャートのリソース */
    private ChartResource chartResource;

    /** チャートの設定 */
    private IndicatorChart settings;

    /** Short期間 */
    protected int shortLength;

    /** Long期間 */
    protected int longLength;

    /** ライン数 */
    protected int lineCount;

    /** List of lines */
    List<LineChart> lineList;

    /**
     * コンストラクタ
     * @param chartResource チャートのリソースファイル
     * @param chartSetting チャートの設定を外部から指定するクラス
     */
    public MultipleMovingAverage(final ChartResource chartResource, final IndicatorChart chartSetting) {
        // 引数をメンバ変数に渡す
        this.chartResource = chartResource;
        this.settings = chartSetting;
        this.parameters = new ArrayList<IndicatorParameter>();
        this.lines = new ArrayList<SeriesConfig>();
        // lineList stays empty until initialize runs; calculate on an empty list computes nothing.
        this.lineList = new ArrayList<LineChart>();
    }

    /**
     * 値をクリアする
     */
    private void clearLineValues() {
        // 既存の値をクリアする
        for (int i = 0; i < lineList.size(); i++) {
            // Clears every line so that a line whose calculator returns no date stays empty rather
            // than showing stale data.
            lineList.get(i).clear();
        }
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

        // Each dataset item is cast to PriceBar, so other item types throw ClassCastException.
        for (int i = 0; i < rowDataset.size(); i++) {
            // PriceBarを格納
            priceBars[i] = (PriceBar) rowDataset.getItem(i);
        }

        // 値を算出して日付を取得
        ChangeCalculator.ChangeResult mmaResult = ChangeCalculator.calculate(priceBars, position, length, maType);
        // With a null date the target gets no data and remains in the cleared state set by
        // calculate.
        Date mmaDate = mmaResult.date;
        if (mmaDate != null) {
            // 配列を受け渡して値を設定
            target.setData(mmaDate, mmaResult.changeValues);
        }
    }

    /**
     * テクニカル設定ファイルから指定項目の値を取得
     * @param key 設定項目のキー
     * @return テクニカル設定の値
     */
    private int getSetting(String key) {
        // All settings here are read under the MMA indicator type.
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.MMA, key);
    }

    /**
     * Only two entries are produced, for the short and long lines; the line-count parameter at
     * index 2 is not shown in the legend.
     */
    @Override
    public PlotData describe() {
        PlotData pd = new PlotData();
        pd.setTitle(getName());

        pd.addValue(getLines().get(0).getColor());
        pd.addLabel(getLines().get(0).getName() + "(" + getParameters().get(0).getValueText() + ")");

        pd.addValue(getLines().get(1).getColor());
        pd.addLabel(getLines().get(1).getName() + "(" + getParameters().get(1).getValueText() + ")");

        return pd;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        if (chartResource == null) {
            throw new ChartResourceException(
                                             new IllegalAccessException("Null is not permitted. : 'chartResource'"));
        }

        // チャートの利用する期間の設定
        shortLength = getSetting("MMA_SHORT_LENGTH");
        longLength = getSetting("MMA_LONG_LENGTH");
        // lineCount keeps the setting, but the loop below reads MMA_NUMBER again; a value of zero
        // or less creates no lines.
        lineCount = getSetting("MMA_NUMBER");

        for (int i = 0; i < getSetting("MMA_NUMBER"); i++) {
        	lineList.add(new LineChart("MMA" + i));
        }

        // 各ラインの設定の読み込み・設定
        for (int i = 0; i < lineList.size(); i++) {
        	lineList.get(i).setColor(chartResource.getColor("MMA_COLOR"));
        	lineList.get(i).setStrokeWidth((float) chartResource.getDouble("MMA_WIDTH"));
	        // Every line shares one colour and width, and line i is added at depth MMA_DEPTH plus
	        // i, so the lines stack in order.
	        addElement(chartResource.getInt("MMA_DEPTH") + i, lineList.get(i));
        }
    }

	@Override
    public void calculate(AbstractTimeDataset rowDataset, int position) {
        // 値をクリアする
        clearLineValues();
        // Gap between neighbouring lengths, for example short 5, long 25 and 5 lines give (25 - 5)
        // / 4 = 5. With one line the divisor is zero, but the unit is then never used because
        // index 0 takes the short branch.
        double unitLength = ((double) getSetting("MMA_LONG_LENGTH") - (double) getSetting("MMA_SHORT_LENGTH") ) 
        		/ ((double) lineList.size() - 1);

        // 移動平均値を算出する
        for (int i = 0; i < lineList.size(); i++) {
        	// Index 0 always uses the short length with type 1, the last index the long length
        	// with type 2, and any line between them type 3; with a single line only the short
        	// branch runs.
        	if (i == 0) {
        		applyMovingAverage(rowDataset, lineList.get(i), position, getSetting("MMA_SHORT_LENGTH"), 1);
        	} else if (i == lineList.size() - 1) {
        		applyMovingAverage(rowDataset, lineList.get(i), position, getSetting("MMA_LONG_LENGTH"), 2);
        	} else {
        		// Middle lengths are floored: short 5, long 20 and 3 lines give a unit of 7.5, so
        		// the middle line uses floor(12.5) = 12.
        		applyMovingAverage(rowDataset, lineList.get(i), position, 
        				(int) Math.floor(getSetting("MMA_SHORT_LENGTH") + (unitLength * i)), 3);
        	}
        }
    }

    @Override
    public void calculate(AbstractTimeDataset rowDataset) {
        // Delegates so that the full recalculation also clears and starts from position 0.
        calculate(rowDataset, 0);
    }

    /**
     * Both entries use the same MMA_COLOR key and colour and differ only in their display name.
     */
    public List<SeriesConfig> getLines() {
        if (lines.isEmpty()) {
            // 线1を作成
            lines.add(new SeriesConfig("MMA_COLOR", chartResource.getString("MMA_SHORT_LINE_NAME"), chartResource
                    .getColor("MMA_COLOR")));

            // 线2を作成
            lines.add(new SeriesConfig("MMA_COLOR", chartResource.getString("MMA_LONG_LINE_NAME"), chartResource
                    .getColor("MMA_COLOR")));
        }

        return lines;
    }


    /**
     * Creates the short length, long length and line count parameters on first call; later calls
     * only refresh the values.
     */
    public List<IndicatorParameter> getParameters() {
        if (parameters.isEmpty()) {
            // パラメータ1を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MMA_SHORT_LENGTH_NAME"),
                    getSetting("MMA_SHORT_LENGTH"), chartResource.getInt("MMA_SHORT_LENGTH_MIN"), chartResource
                            .getInt("MMA_SHORT_LENGTH_MAX")));

            // パラメータ2を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MMA_LONG_LENGTH_NAME"),
                    getSetting("MMA_LONG_LENGTH"), chartResource.getInt("MMA_LONG_LENGTH_MIN"), chartResource
                            .getInt("MMA_LONG_LENGTH_MAX")));

            // パラメータ3を作成
            parameters.add(new IndicatorParameter(chartResource.getString("MMA_NUMBER_NAME"),
                    getSetting("MMA_NUMBER"), chartResource.getInt("MMA_NUMBER_MIN"), chartResource
                            .getInt("MMA_NUMBER_MAX")));
        } else {
            // パラメータがインスタンスを持っている場合は値のみを変更する
            parameters.get(0).setValue(getSetting("MMA_SHORT_LENGTH"));
            parameters.get(1).setValue(getSetting("MMA_LONG_LENGTH"));    
            parameters.get(2).setValue(getSetting("MMA_NUMBER"));    
        }

        return parameters;
    }

    public String getName() {
        // Used as the legend title in describe.
        return chartResource.getString("IND_NAME_MMA");
    }
}
