/*
 * Shows up to three lines whose values come straight from the precomputed diffValues on each
 * IndicatorSnapshot in the dataset; no calculation happens here. initialize reads the three enable
 * settings once, creates all three lines, registers each of them as a series and hides the
 * disabled ones with setVisible. It also fills the legend and length-name lists that describe and
 * getLengthName read, so it must run before any other method. calculate and update both clear and
 * refill every line from the whole dataset.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import chart.time.DataPoint;
import chart.time.Indicator;
import chart.time.LineChart;

import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import indicator.snapshot.IndicatorSnapshot;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * DIFF指標クラス.
 *
 */
public class DiffIndicator extends Indicator implements DescribedIndicator {
	/**
	 * Set in initialize; null until then.
	 */
	private String legendName;
	private final List<IndicatorParameter> lengthParams = new ArrayList<>();
	private final List<SeriesConfig> lineSettings = new ArrayList<>();
	/**
	 * Index i in diffLines, diffEnabled, lineSettings and lengthParams refers to the same line,
	 * and i is also the slot read from diffValues.
	 */
	private final LineChart[] diffLines = new LineChart[3];
	private final boolean[] diffEnabled = new boolean[3];
	private ChartResource chartResource;
	private final IndicatorChart settings;

	/**
	 * コンストラクタ.
	 * @param chartResource {@link ChartResource}
	 * @param settings 設定項目
	 */
	public DiffIndicator(ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	/**
	 * Each item must be an IndicatorSnapshot whose diffValues holds at least index+1 entries; one
	 * DataPoint is made per item, so the line length matches the dataset.
	 */
	private void fillDiff(AbstractTimeDataset timeDataset, LineChart line, int index) {
		List<DataPoint> values = new ArrayList<>();
		for (int i = 0; i < timeDataset.getItemCount(); i++) {
			IndicatorSnapshot isp = (IndicatorSnapshot) timeDataset.getItem(i);
			values.add(new DataPoint(isp.diffValues[index]));
		}
		line.setValues(values);
	}

	private int readSetting(String settingName) {
		return settings.getSetting().getTechnicalSettingValue(IndicatorType.DIFF, settingName);
	}

	/**
	 * Only enabled lines get a legend entry; for example, with only DIFF2 enabled the legend holds
	 * just the color and name of lineSettings entry 1.
	 */
	@Override
	public PlotData describe() {
		PlotData plotData = new PlotData();
		plotData.setTitle(getName());

		for (int i = 0; i < diffLines.length; i++) {
			if (diffEnabled[i]) {
				SeriesConfig seriesConfig = lineSettings.get(i);
				plotData.addValue(seriesConfig.getColor());
				plotData.addLabel(seriesConfig.getName());
			}
		}

		return plotData;
	}

	@Override
	public void initialize(ChartResource chartResource) {
		// A null resource is rejected with ChartResourceException before any field changes.
		if (chartResource == null) {
			throw new ChartResourceException(
					new IllegalAccessException("Null is not permitted. : 'chartResource'"));
		}

		// Replaces the resource given to the constructor, so later lookups use the one passed
		// here.
		this.chartResource = chartResource;
		legendName = chartResource.getString("IND_NAME_DIFF");

		// 表示設定
		diffEnabled[0] = isEnabled("DIFF1_ENABLED");
		diffEnabled[1] = isEnabled("DIFF2_ENABLED");
		diffEnabled[2] = isEnabled("DIFF3_ENABLED");

		// 線の設定
		diffLines[0] = new LineChart("DIFF1");
		diffLines[1] = new LineChart("DIFF2");
		diffLines[2] = new LineChart("DIFF3");
		diffLines[0].setColor(chartResource.getColor("DIFF1_COLOR"));
		diffLines[0].setStrokeWidth((float) chartResource.getDouble("DIFF1_WIDTH"));
		diffLines[0].setVisible(diffEnabled[0]);
		diffLines[1].setColor(chartResource.getColor("DIFF2_COLOR"));
		diffLines[1].setStrokeWidth((float) chartResource.getDouble("DIFF2_WIDTH"));
		diffLines[1].setVisible(diffEnabled[1]);
		diffLines[2].setColor(chartResource.getColor("DIFF3_COLOR"));
		diffLines[2].setStrokeWidth((float) chartResource.getDouble("DIFF3_WIDTH"));
		diffLines[2].setVisible(diffEnabled[2]);

		int[] diffDepth = {chartResource.getInt("DIFF1_DEPTH"), chartResource.getInt("DIFF2_DEPTH"),
				chartResource.getInt("DIFF3_DEPTH")};
		// Disabled lines are still added, and only their visibility keeps them off the chart, so
		// three series are always registered.
		addSeries(diffDepth[0], diffLines[0]);
		addSeries(diffDepth[1], diffLines[1]);
		addSeries(diffDepth[2], diffLines[2]);

		lengthParams.add(new IndicatorParameter(this.chartResource.getString("DIFF1_LENGTH_NAME")));
		lengthParams.add(new IndicatorParameter(this.chartResource.getString("DIFF2_LENGTH_NAME")));
		lengthParams.add(new IndicatorParameter(this.chartResource.getString("DIFF3_LENGTH_NAME")));

		lineSettings.add(new SeriesConfig("DIFF1_COLOR", this.chartResource.getString("DIFF1_LINE_NAME"),
				this.chartResource.getColor("DIFF1_COLOR")));
		lineSettings.add(new SeriesConfig("DIFF2_COLOR", this.chartResource.getString("DIFF2_LINE_NAME"),
				this.chartResource.getColor("DIFF2_COLOR")));
		lineSettings.add(new SeriesConfig("DIFF3_COLOR", this.chartResource.getString("DIFF3_LINE_NAME"),
				this.chartResource.getColor("DIFF3_COLOR")));
	}

	/**
	 * The shift argument is not used: every line is cleared and rebuilt from all items each time.
	 */
	@Override
	public void update(AbstractTimeDataset ds, int shift) {
		for (int i = 0; i < diffLines.length; i++) {
			diffLines[i].clear();
			fillDiff(ds, diffLines[i], i);
		}
	}

	/**
	 * Any nonzero value enables a line, negatives included, unlike the greater-than-zero checks in
	 * the other indicators.
	 */
	private boolean isEnabled(String settingName) {
		return readSetting(settingName) != 0;
	}

	@Override
	public void calculate(AbstractTimeDataset timeDataset) {
		update(timeDataset, 0);
	}

	/**
	 * Valid indexes are 0 to 2; lengthParams is empty before initialize, so an earlier call throws
	 * IndexOutOfBoundsException.
	 */
	public String getLengthName(int index) {
		return lengthParams.get(index).getName();
	}

	public String getName() {
		return legendName;
	}

	public boolean isDiffEnabled(int index) {
		return diffEnabled[index];
	}
}
