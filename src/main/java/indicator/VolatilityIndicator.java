/*
 * Draws one line of ATR-percent values computed by AtrPercentCalculator from the dataset's price
 * bars over a configurable length. initialize creates and registers the line; calculate clears it
 * and fills with shift 0, while update refills with the given shift without clearing. The length
 * is re-read from settings on every fill and for the legend, so a changed setting applies on the
 * next fill.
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
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * ボラティリティ指標クラス.
 *
 */
public class VolatilityIndicator extends Indicator implements DescribedIndicator {
	protected LineChart volatilityLine;
	/**
	 * Captured once in initialize; the fill paths read the setting afresh instead of using this
	 * field.
	 */
	protected int volatilityLength;

	private List<IndicatorParameter> parameters = new ArrayList<>();
	private List<SeriesConfig> lineSettings = new ArrayList<>();

	private ChartResource chartResource;

	private IndicatorChart settings;

	public VolatilityIndicator(ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	private void fillLine(AbstractTimeDataset timeDataset, LineChart chart, int shift, int length) {
		// Each item must be a PriceBar, or the cast throws ClassCastException.
		PriceBar[] priceBars = new PriceBar[timeDataset.getItemCount()];
		for (int i = 0; i < timeDataset.getItemCount(); i++) {
			priceBars[i] = (PriceBar) timeDataset.getItem(i);
		}
		app.indicator.AtrPercentCalculator.AtrPercentResult result =
				app.indicator.AtrPercentCalculator.computeAtrPercent(priceBars, shift, length);
		// With no start date there are no values to set, and the line keeps its current contents.
		if (result.startDate != null) {
			chart.setData(result.startDate, result.atrPercentValues);
		}
	}

	private int readSetting(String settingName) {
		return settings.getSetting().getTechnicalSettingValue(IndicatorType.VOLATILITY, settingName);
	}

	@Override
	public PlotData describe() {
		PlotData plotData = new PlotData();
		plotData.setTitle(getName());

		// Single legend entry built as line name plus current length in parentheses, so a length
		// setting of 14 gives the name followed by (14).
		int i = 0;
		plotData.addValue(getLineSettings().get(i).getColor());
		plotData.addLabel(getLineSettings().get(i).getName()
				+ "(" + getParameters().get(i).getValue() + ")");

		return plotData;
	}

	@Override
	public void initialize(ChartResource chartResource) {
		// Rejects a null resource before the line is created.
		if (chartResource == null) {
			throw new ChartResourceException(
					new IllegalAccessException("Null is not permitted. : 'chartResource'"));
		}

		volatilityLine = new LineChart("VOLATILITY");
		volatilityLength = readSetting("VOLATILITY_LENGTH");
		volatilityLine.setColor(chartResource.getColor("VOLATILITY_COLOR"));
		volatilityLine.setStrokeWidth((float) chartResource.getDouble("VOLATILITY_WIDTH"));
		addSeries(chartResource.getInt("VOLATILITY_DEPTH"), volatilityLine);
	}

	@Override
	public void calculate(AbstractTimeDataset timeDataset) {
		clearLine();
		int shift = 0;
		fillLine(timeDataset, volatilityLine, shift, readSetting("VOLATILITY_LENGTH"));
	}

	public List<SeriesConfig> getLineSettings() {
		if (lineSettings.isEmpty()) {
			lineSettings.add(
					new SeriesConfig("VOLATILITY_COLOR", chartResource.getString("VOLATILITY_LINE_NAME"),
							chartResource.getColor("VOLATILITY_COLOR"))
					);
		}

		return lineSettings;
	}

	/**
	 * Lazily creates one parameter with resource bounds; later calls refresh only its value from
	 * settings.
	 */
	public List<IndicatorParameter> getParameters() {
		if (parameters.isEmpty()) {
			parameters.add(
					new IndicatorParameter(chartResource.getString("VOLATILITY_LENGTH_NAME"), readSetting("VOLATILITY_LENGTH"),
							chartResource.getInt("VOLATILITY_LENGTH_MIN"), chartResource.getInt("VOLATILITY_LENGTH_MAX"))
					);
		} else {
			parameters.get(0).setValue(readSetting("VOLATILITY_LENGTH"));
		}

		return parameters;
	}

	private void clearLine() {
		volatilityLine.clear();
	}

	@Override
	public void update(AbstractTimeDataset ds, int shift) {
		fillLine(ds, volatilityLine, shift, readSetting("VOLATILITY_LENGTH"));
	}

	public String getName() {
		return chartResource.getString("IND_NAME_VOLATILITY");
	}
}
