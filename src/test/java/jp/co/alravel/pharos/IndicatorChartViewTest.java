/*
 * Checks the indicator chart view and two indicator calculators under Robolectric. The drawing
 * test builds a chart from the asset chart.json and forty daily bars, then draws it onto a
 * RecordingCanvas and looks for the candle and moving-average colours among the paints used. The
 * two calculator tests fill IndicatorSnapshot arrays and read back which fields were set or
 * cleared. The data-window test puts a bar with five Ichimoku values into the app's data window
 * and matches each row's value to its line name. Both view tests replace the static
 * technical-setting source on ChartSetting before building the chart.
 */
package jp.co.alravel.pharos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.indicator.IchimokuCalculator;
import app.indicator.PercentFromMeanCalculator;
import dao.TechnicalSettingDao;
import indicator.snapshot.IndicatorSnapshot;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.models.TechnicalSetting;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.OhlcDataset;

/** The indicator chart draws the bars it is given as candles, with the indicators over them. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorChartViewTest {

    @Test
    public void barsAreDrawnAsCandlesWithTheMovingAverageOverThem() throws Exception {
        // The theme wrapper gives the view the attributes of the white theme, which the chart's
        // styled lookups resolve against.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), jp.ne.alravel.sasanqua.R.style.LGDefaultWhiteTheme);
        File dir = new File(context.getFilesDir(), "chart");
        dir.mkdirs();
        // The asset is copied into a directory under the files dir because initChart is given a
        // directory path rather than an asset. REPLACE_EXISTING lets a second test in the same
        // process overwrite the earlier copy.
        try (InputStream in = context.getAssets().open("chart_settings/white/stock/chart.json")) {
            Files.copy(in, new File(dir, "chart.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A five-bar moving average is the only line switched on.
        ChartSetting.setTechnicalSettingDao(new TechnicalSettingDao() {
            @Override
            public TechnicalSetting getTechnicalSetting(AbstractTimeDataset.Interval barType, IndicatorType type, String name) {
                TechnicalSetting setting = new TechnicalSetting();
                // Each name is mapped to a value: "MA1_ENABLED" gives 1, "MA1_LENGTH" gives 5, and
                // every other name gives 0. The bar type and indicator type are ignored.
                setting.setValue(name.equals("MA1_ENABLED") ? 1 : name.equals("MA1_LENGTH") ? 5 : 0);
                return setting;
            }

            @Override
            public int saveTechnicalSetting(TechnicalSetting setting) {
                return 0;
            }

            @Override
            public List<TechnicalSetting> getTechnicalSettings() {
                return Collections.emptyList();
            }
        });
        ChartSetting setting = new ChartSetting();
        // The list is copied into an ArrayList so that it can be changed; a singletonList cannot
        // be.
        setting.setMainIndicatorTypeList(new ArrayList<>(Collections.singletonList(IndicatorType.SMA)));
        IndicatorChartView chart = new IndicatorChartView(context);
        chart.initChart(dir.getPath(), setting);

        OhlcDataset bars = new OhlcDataset();
        bars.setInterval(AbstractTimeDataset.Interval.DAY);
        // Each bar is one day after the previous one. For example, i = 0 opens at 1000 and falls
        // to 995, with a high of 1003 and a low of 992. i = 1 opens at 1010 and rises to 1015,
        // with a high of 1018 and a low of 1007.
        for (int i = 0; i < 40; i++) {
            // Rising bars, every third one falling.
            double open = 1000 + i * 10, close = i % 3 == 0 ? open - 5 : open + 5;
            bars.addCandle(new IndicatorSnapshot(new Date(86_400_000L * (18_000 + i)), open,
                    Math.max(open, close) + 3, Math.min(open, close) - 3, close, 100));
        }
        chart.setBars(bars);
        // With exact specs the view is 600 by 400, the same size as the recording canvas's bitmap,
        // so the view has a size before it is drawn.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        RecordingCanvas canvas = new RecordingCanvas();
        // onDraw is called directly, so only what this one pass draws is recorded.
        chart.onDraw(canvas);

        int up = chart.getChartResources().getColor("CANDLESTICK_UP_COLOR");
        int down = chart.getChartResources().getColor("CANDLESTICK_DOWN_COLOR");
        int ma = chart.getChartResources().getColor("MA1_COLOR");
        // The check is only that each colour was used somewhere, not how many candles or where
        // they were drawn.
        assertTrue("rising candles", canvas.rectColors.contains(up));
        assertTrue("falling candles", canvas.rectColors.contains(down));
        assertTrue("moving average line", canvas.lineColors.contains(ma));
    }

    @Test
    public void ichimokuStoresEachSpanInItsOwnSnapshotField() {
        IndicatorSnapshot[] bars = new IndicatorSnapshot[60];
        for (int i = 0; i < bars.length; i++) {
            double close = 1000 + i * 10;
            bars[i] = new IndicatorSnapshot(new Date(86_400_000L * (18_000 + i)), close, close + 3, close - 3, close, 100);
        }
        // The calculation starts from index 0, and the other arguments are passed exactly as
        // given.
        IchimokuCalculator.calculateIchimoku(bars, 0, 9, 26, 26, 26, 52, 26);
        // The lagging span of a bar is the close 25 bars later; the leading span A starts 25 bars
        // after both of its lines have a value.
        assertEquals(Double.valueOf(bars[25].close), bars[0].chikouSpan);
        assertNull(bars[0].senkouSpanA);
        // Bar 59 has no bar 25 places later, so its lagging span stays null.
        assertNull(bars[59].chikouSpan);
        assertNotNull(bars[59].senkouSpanA);
    }

    @Test
    public void aPercentFromMeanTooShortToComputeClearsItsOwnField() {
        IndicatorSnapshot[] bars = new IndicatorSnapshot[2];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new IndicatorSnapshot(new Date(86_400_000L * (18_000 + i)), 100, 103, 97, 100 + i, 100);
            // The fields are filled in advance so that the test can tell whether the calculation
            // cleared a field or left it alone.
            bars[i].sma = 50.0;
            bars[i].keltnerUpper = 9.0;
        }
        // Three periods over two bars give no value: the first line's field empties, the moving average stays.
        PercentFromMeanCalculator.calculate(bars, 0, 3, 1);
        assertNull(bars[1].keltnerUpper);
        assertEquals(Double.valueOf(50.0), bars[1].sma);
    }

    /** The app's data window shows each Ichimoku line's value beside that line's name. */
    @Test
    public void theDataWindowShowsEachIchimokuLineBesideItsName() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), jp.ne.alravel.sasanqua.R.style.LGDefaultWhiteTheme);
        File dir = new File(context.getFilesDir(), "chart");
        dir.mkdirs();
        try (InputStream in = context.getAssets().open("chart_settings/white/stock/chart.json")) {
            Files.copy(in, new File(dir, "chart.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Every technical setting reads as 0; the rows below need none of them.
        ChartSetting.setTechnicalSettingDao(new TechnicalSettingDao() {
            @Override
            public TechnicalSetting getTechnicalSetting(AbstractTimeDataset.Interval barType, IndicatorType type, String name) {
                // A fresh TechnicalSetting carries whatever default value that class gives.
                return new TechnicalSetting();
            }

            @Override
            public int saveTechnicalSetting(TechnicalSetting setting) {
                return 0;
            }

            @Override
            public List<TechnicalSetting> getTechnicalSettings() {
                return Collections.emptyList();
            }
        });
        IndicatorChartView chart = new IndicatorChartView(context);
        chart.initChart(dir.getPath(), new ChartSetting());
        // The changes are made on the setting the chart model holds after initChart, because the
        // data window reads that model.
        ChartSetting shown = chart.chartModel.getSetting();
        shown.setMainIndicatorTypeList(new ArrayList<>(Collections.singletonList(IndicatorType.ICHIMOKU)));
        shown.setShowAllTechData(true);

        jp.ne.alravel.sasanqua.view.components.chart.ProjectChartDataWindow window =
                new jp.ne.alravel.sasanqua.view.components.chart.ProjectChartDataWindow(context, null);
        window.setChartContext(chart.chartModel);
        window.showWindow(true);
        // Each of the five line values is distinct, from 101 to 105, so every row's value shows
        // which field it came from.
        IndicatorSnapshot bar = new IndicatorSnapshot(new Date(86_400_000L * 18_000), 100, 110, 90, 105, 100);
        bar.tenkanSen = 101.0;
        bar.kijunSen = 102.0;
        bar.chikouSpan = 103.0;
        bar.senkouSpanA = 104.0;
        bar.senkouSpanB = 105.0;
        window.update(bar, 0.0);

        android.widget.LinearLayout rows = window.findViewById(R.id.chart_dw_list);
        java.util.Map<String, String> values = new java.util.HashMap<>();
        // The text of each row's name is mapped to its value text. If two rows share a name, the
        // later row wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            values.put(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString(),
                    ((android.widget.TextView) row.findViewById(R.id.value)).getText().toString());
        }
        String[][] expected = {
                {"ICHIMOKU_CONVERSION_LINE_NAME", "101"}, {"ICHIMOKU_BASE_LINE_NAME", "102"},
                {"ICHIMOKU_SLOW_SPAN_LINE_NAME", "103"}, {"ICHIMOKU_EARLY_SPAN1_LINE_NAME", "104"},
                {"ICHIMOKU_EARLY_SPAN2_LINE_NAME", "105"}};
        for (String[] line : expected) {
            // The expected names are resource keys, turned into displayed text through the chart's
            // resources.
            String value = values.get(chart.getChartResources().getString(line[0]));
            // A prefix match allows formatted values such as "101.00". The failure message
            // includes the whole map of rows.
            assertTrue(line[0] + ": " + values, value != null && value.startsWith(line[1]));
        }
    }

    /** Keeps the colours of the boxes and lines drawn on it. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Only drawRect and drawLine calls feed these sets, whether single or batched. Shapes
         * drawn by any other Canvas method are not recorded.
         */
        final Set<Integer> rectColors = new HashSet<>();
        final Set<Integer> lineColors = new HashSet<>();

        RecordingCanvas() {
            // The 600 by 400 ARGB bitmap gives the super calls a real target, so drawing still
            // happens after each colour is recorded.
            super(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rectColors.add(paint.getColor());
            super.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rectColors.add(paint.getColor());
            super.drawRect(rect, paint);
        }

        @Override
        public void drawLines(float[] points, Paint paint) {
            lineColors.add(paint.getColor());
            super.drawLines(points, paint);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lineColors.add(paint.getColor());
            super.drawLine(startX, startY, stopX, stopY, paint);
        }
    }
}
