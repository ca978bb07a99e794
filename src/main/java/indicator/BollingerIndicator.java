/*
 * Draws Bollinger-style bands as up to seven line series: a moving average plus three upper/lower
 * band pairs, each pair shown only when its setting is positive. initialize builds the lines from
 * chart resources and registers only the enabled ones, so it must run before calculate, update or
 * describe touch the line fields. calculate clears every line and refills from the whole dataset
 * with shift 0, while update refills with a caller-given shift without clearing first. Each fill
 * copies the dataset into a PriceBar array and hands it, with the length and three deviation
 * settings, to BollingerCalculator.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;

import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * ボリンジャーバンドクラス.
 *
 */
public class BollingerIndicator extends Indicator implements DescribedIndicator {
	/**
	 * Created in initialize and cleared on every calculate, even when the SMA setting keeps it out
	 * of the chart.
	 */
	protected LineChart maLine; // 移動平均
	protected LineChart upperBand1; // 上限
	protected LineChart lowerBand1; // 下限
	/**
	 * The second and third band pairs follow the band 1 pattern, each with its own enable setting,
	 * colors and depth keys.
	 */
	protected LineChart upperBand2;
	protected LineChart lowerBand2;
	protected LineChart upperBand3;
	protected LineChart lowerBand3;

	/**
	 * Built lazily by getParameters: index 0 is the length, indexes 1 to 3 are the three deviation
	 * settings.
	 */
	private List<IndicatorParameter> parameters = new ArrayList<>();
	/**
	 * Built once by getLineSettings in fixed order: the MA at 0, then the upper/lower pairs at
	 * 1-2, 3-4 and 5-6.
	 */
	private List<SeriesConfig> lineSettings = new ArrayList<>();

	private ChartResource chartResource;

	private IndicatorChart settings;

	public BollingerIndicator(ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	/**
	 * Requires initialize to have run, since every line field is null before then.
	 */
	private void clearLines() {
		maLine.clear();
		upperBand1.clear();
		lowerBand1.clear();
		upperBand2.clear();
		lowerBand2.clear();
		upperBand3.clear();
		lowerBand3.clear();
	}

	private void fillBands(AbstractTimeDataset timeDataset, int shift) {
		// Each dataset item must be a PriceBar; any other item makes the cast throw
		// ClassCastException.
		PriceBar[] priceBars = new PriceBar[timeDataset.getItemCount()];
		for (int i = 0; i < timeDataset.getItemCount(); i++) {
			priceBars[i] = (PriceBar) timeDataset.getItem(i);
		}

		// All four settings are re-read on every fill, so changed values take effect on the next
		// calculate or update without re-initializing.
		app.indicator.BollingerCalculator.BollingerResult result = app.indicator.BollingerCalculator.calculate(priceBars, shift,
				readSetting("BOLLINGER_LENGTH"), readSetting("BOLLINGER_STD_DEV"),
				readSetting("BOLLINGER_STD_DEV2"), readSetting("BOLLINGER_STD_DEV3"));
		// When the calculator returns no start date, no line is touched, so after calculate's
		// clear they stay empty.
		if (result.startDate != null) {
			// Enable checks are repeated here rather than cached, but a line only shows if
			// initialize also registered it, which used the settings as they were at that call.
			if (readSetting("BOLLINGER_SMA_ENABLED") > 0) {
				maLine.setData(result.startDate, result.sma);
			}
			if (readSetting("BOLLINGER_BAND1_ENABLED") > 0) {
				upperBand1.setData(result.startDate, result.upperBand1);
				lowerBand1.setData(result.startDate, result.lowerBand1);
			}
			if (readSetting("BOLLINGER_BAND2_ENABLED") > 0) {
				upperBand2.setData(result.startDate, result.upperBand2);
				lowerBand2.setData(result.startDate, result.lowerBand2);
			}
			if (readSetting("BOLLINGER_BAND3_ENABLED") > 0) {
				upperBand3.setData(result.startDate, result.upperBand3);
				lowerBand3.setData(result.startDate, result.lowerBand3);
			}
		}
	}

	/**
	 * All Bollinger settings are stored as ints under the BOLLINGER_BANDS indicator type.
	 */
	private int readSetting(String settingName) {
		return settings.getSetting().getTechnicalSettingValue(IndicatorType.BOLLINGER_BANDS, settingName);
	}

	@Override
	public PlotData describe() {
		PlotData plotData = new PlotData();
		plotData.setTitle(getName());

		int i = 0;
		if (readSetting("BOLLINGER_SMA_ENABLED") > 0) {
			plotData.addValue(getLineSettings().get(i).getColor());
			plotData.addLabel(chartResource.getString("LINE_NAME_BO_LENGTH") + "("
					+ getParameters().get(i).getValue() + ")");
		}
		if (readSetting("BOLLINGER_BAND1_ENABLED") > 0) {
			i = 1;
			plotData.addValue(getLineSettings().get(i).getColor());
			plotData.addLabel(chartResource.getString("LINE_NAME_BO_STDDEV") + "("
					+ getParameters().get(i).getValue() + ")");
		}
		if (readSetting("BOLLINGER_BAND2_ENABLED") > 0) {
			i = 3;
			plotData.addValue(getLineSettings().get(i).getColor());
			plotData.addLabel(chartResource.getString("LINE_NAME_BO_STDDEV2") + "("
					+ getParameters().get(2).getValue() + ")");
		}
		if (readSetting("BOLLINGER_BAND3_ENABLED") > 0) {
			i = 5;
			plotData.addValue(getLineSettings().get(i).getColor());
			plotData.addLabel(chartResource.getString("LINE_NAME_BO_STDDEV3") + "("
					+ getParameters().get(3).getValue() + ")");
		}

		return plotData;
	}

	/**
	 * Every line shares the COMMON_LINE_WIDTH stroke, and each series gets its own depth resource.
	 * Enable flags are read once here, so which series are registered reflects the settings at
	 * this call.
	 */
	@Override
	public void initialize(ChartResource chartResource) {
		float strokeWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

		maLine = new LineChart("BOLLINGER_MA");
		maLine.setColor(chartResource.getColor("BOLLINGER_MA_COLOR"));
		maLine.setStrokeWidth(strokeWidth);

		upperBand1 = new LineChart("BOLLINGER_UPPER");
		upperBand1.setColor(chartResource.getColor("BOLLINGER_UPPER_BAND_COLOR"));
		upperBand1.setStrokeWidth(strokeWidth);

		lowerBand1 = new LineChart("BOLLINGER_LOWER");
		lowerBand1.setColor(chartResource.getColor("BOLLINGER_LOWER_BAND_COLOR"));
		lowerBand1.setStrokeWidth(strokeWidth);

		upperBand2 = new LineChart("BOLLINGER_UPPER");
		upperBand2.setColor(chartResource.getColor("BOLLINGER_UPPER_BAND2_COLOR"));
		upperBand2.setStrokeWidth(strokeWidth);

		lowerBand2 = new LineChart("BOLLINGER_LOWER");
		lowerBand2.setColor(chartResource.getColor("BOLLINGER_LOWER_BAND2_COLOR"));
		lowerBand2.setStrokeWidth(strokeWidth);

		upperBand3 = new LineChart("BOLLINGER_UPPER");
		upperBand3.setColor(chartResource.getColor("BOLLINGER_UPPER_BAND3_COLOR"));
		upperBand3.setStrokeWidth(strokeWidth);

		lowerBand3 = new LineChart("BOLLINGER_LOWER");
		lowerBand3.setColor(chartResource.getColor("BOLLINGER_LOWER_BAND3_COLOR"));
		lowerBand3.setStrokeWidth(strokeWidth);

		int maDepth = chartResource.getInt("SMA_DEPTH");
		int upperDepth1 = chartResource.getInt("UPPER_DEPTH");
		int upperDepth2 = chartResource.getInt("UPPER_DEPTH2");
		int upperDepth3 = chartResource.getInt("UPPER_DEPTH3");
		int lowerDepth1 = chartResource.getInt("LOWER_DEPTH");
		int lowerDepth2 = chartResource.getInt("LOWER_DEPTH2");
		int lowerDepth3 = chartResource.getInt("LOWER_DEPTH3");
		if (readSetting("BOLLINGER_SMA_ENABLED") > 0) {
			addSeries(maDepth, maLine);
		}
		if (readSetting("BOLLINGER_BAND1_ENABLED") > 0) {
			addSeries(upperDepth1, upperBand1);
			addSeries(lowerDepth1, lowerBand1);
		}
		if (readSetting("BOLLINGER_BAND2_ENABLED") > 0) {
			addSeries(upperDepth2, upperBand2);
			addSeries(lowerDepth2, lowerBand2);
		}
		if (readSetting("BOLLINGER_BAND3_ENABLED") > 0) {
			addSeries(upperDepth3, upperBand3);
			addSeries(lowerDepth3, lowerBand3);
		}
	}

	/**
	 * Full recalculation: clearing first drops values from any earlier dataset before filling with
	 * shift 0.
	 */
	@Override
	public void calculate(AbstractTimeDataset timeDataset) {
		clearLines();
		int shift = 0;
		fillBands(timeDataset, shift);
	}

	/**
	 * Filled on the first call only; names and colors are read from resources once and not
	 * refreshed afterwards.
	 */
	public List<SeriesConfig> getLineSettings() {
		if (lineSettings.isEmpty()) {
			lineSettings.add(
					new SeriesConfig("BOLLINGER_MA_COLOR", chartResource.getString("BOLLINGER_MA_LINE_NAME"),
							chartResource.getColor("BOLLINGER_MA_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_UPPER_BAND_COLOR", chartResource.getString("BOLLINGER_UPPER_BAND_LINE_NAME"),
							chartResource.getColor("BOLLINGER_UPPER_BAND_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_LOWER_BAND_COLOR", chartResource.getString("BOLLINGER_LOWER_BAND_LINE_NAME"),
							chartResource.getColor("BOLLINGER_LOWER_BAND_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_UPPER_BAND2_COLOR", chartResource.getString("BOLLINGER_UPPER_BAND2_LINE_NAME"),
							chartResource.getColor("BOLLINGER_UPPER_BAND2_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_LOWER_BAND2_COLOR", chartResource.getString("BOLLINGER_LOWER_BAND2_LINE_NAME"),
							chartResource.getColor("BOLLINGER_LOWER_BAND2_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_UPPER_BAND3_COLOR", chartResource.getString("BOLLINGER_UPPER_BAND3_LINE_NAME"),
							chartResource.getColor("BOLLINGER_UPPER_BAND3_COLOR"))
					);
			lineSettings.add(
					new SeriesConfig("BOLLINGER_LOWER_BAND3_COLOR", chartResource.getString("BOLLINGER_LOWER_BAND3_LINE_NAME"),
							chartResource.getColor("BOLLINGER_LOWER_BAND3_COLOR"))
					);
		}

		return lineSettings;
	}

	/**
	 * The first call creates the four parameters with resource min/max bounds, the three
	 * deviations sharing one range. Later calls only overwrite the values, so the same list and
	 * objects are returned each time.
	 */
	public List<IndicatorParameter> getParameters() {
		if (parameters.isEmpty()) {
			parameters.add(
					new IndicatorParameter(chartResource.getString("BOLLINGER_LENGTH_NAME"), readSetting("BOLLINGER_LENGTH"),
							chartResource.getInt("BOLLINGER_LENGTH_MIN"), chartResource.getInt("BOLLINGER_LENGTH_MAX"))
					);
			parameters.add(
					new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME"), readSetting("BOLLINGER_STD_DEV"),
							chartResource.getInt("BOLLINGER_STD_DEV_MIN"), chartResource.getInt("BOLLINGER_STD_DEV_MAX"))
					);
			parameters.add(
					new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME2"), readSetting("BOLLINGER_STD_DEV2"),
							chartResource.getInt("BOLLINGER_STD_DEV_MIN"), chartResource.getInt("BOLLINGER_STD_DEV_MAX"))
					);
			parameters.add(
					new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME3"), readSetting("BOLLINGER_STD_DEV3"),
							chartResource.getInt("BOLLINGER_STD_DEV_MIN"), chartResource.getInt("BOLLINGER_STD_DEV_MAX"))
					);
		} else {
			parameters.get(0).setValue(readSetting("BOLLINGER_LENGTH"));
			parameters.get(1).setValue(readSetting("BOLLINGER_STD_DEV"));
			parameters.get(2).setValue(readSetting("BOLLINGER_STD_DEV2"));
			parameters.get(3).setValue(readSetting("BOLLINGER_STD_DEV3"));
		}

		return parameters;
	}


	/**
	 * Incremental refresh: unlike calculate, the lines are not cleared, and the shift is passed
	 * through to the calculator.
	 */
	@Override
	public void update(AbstractTimeDataset ds, int shift) {
		fillBands(ds, shift);
	}

	public String getName() {
		return chartResource.getString("IND_NAME_BO");
	}
}
