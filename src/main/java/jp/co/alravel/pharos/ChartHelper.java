/*
 * Helpers for the chart: maps a bar presentation type to a renderer type, builds DecimalFormat
 * patterns for a given number of decimals and formats numbers with them, and builds resource keys
 * by adding an interval suffix to a prefix. formatDecimal keeps one ThreadLocal DecimalFormat per
 * decimal count in a shared static map, so each thread reuses its own formatter built from the
 * grouped pattern.
 */
package jp.co.alravel.pharos;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.alravel.pharos.enums.BarPresentationType;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;
import simplex.macaron.chart.data.renderer.RendererType;

public class ChartHelper {

    /**
     * Keyed by decimal count; each value gives every thread its own DecimalFormat, since one
     * DecimalFormat instance is not safe to share across threads.
     */
    private static Map<Integer, DecimalFormatCache> formatCache = new ConcurrentHashMap<>();

    /**
     * {@link BarPresentationType} を {@link RendererType} に変換する
     * 
     * @param type {@link BarPresentationType} 登録種別
     * @return {@link RendererType}
     */
    public static RendererType toRendererType(BarPresentationType type) {
        RendererType rendererType;
        // Only LINE and BAR have their own renderers; every other type falls through to the box
        // renderer. A null type throws NullPointerException at the switch.
        switch (type) {
        case LINE:
            rendererType = RendererType.LINE_RENDERER;
            break;
        case BAR:
            rendererType = RendererType.BAR_RENDERER;
            break;
        default:
            rendererType = RendererType.BOX_RENDERER;
            break;
        }

        return rendererType;
    }

    /**
     * 小数点桁数に応じたフォーマットを取得する
     * 
     * @param decimal 小数点桁数
     * @return フォーマット文字列
     */
    public static String buildDecimalPattern(int decimal) {
        StringBuilder pattern = new StringBuilder("0");
        return appendDecimals(pattern, decimal);
    }

    /**
     * 区切り記号付きで、小数点桁数に応じたフォーマットを取得する。
     * 
     * @param decimal 小数点桁数
     * @return 区切り記号付きフォーマット文字列
     */
    public static String buildGroupedPattern(int decimal) {
        StringBuilder pattern = new StringBuilder("#,##0");
        return appendDecimals(pattern, decimal);
    }

    private static String appendDecimals(StringBuilder buf, int decimal) {
        // Zero or a negative count adds nothing, so the pattern stays integer-only; decimal 2
        // turns "#,##0" into "#,##0.00".
        if (decimal > 0) {
            buf.append(".");
            for (int i = 0; i < decimal; i++) {
                buf.append("0");
            }
        }
        return buf.toString();
    }

    /**
     * 小数点桁数に応じて小数を整形する
     * 
     * @param value 値
     * @param decimal 小数点桁数
     * @return 整形された値
     */
    public static String formatDecimal(double value, int decimal) {
        // The cache for a count is created on first use and reused afterwards; with comma grouping
        // and a period decimal point, formatDecimal(1234.5, 2) gives "1,234.50".
        DecimalFormatCache cache = formatCache.get(decimal);
        if (cache == null) {
            cache = new DecimalFormatCache(decimal);
            formatCache.put(decimal, cache);
        }
        DecimalFormat format = cache.get();
        return format.format(value);
    }

    /** The rate as the sliders show it: grouped, with [decimal] decimals. */
    public static String getRateString(double rate, int decimal) {
        return formatDecimal(rate, decimal);
    }

    public static String suffixForInterval(Interval interval, String prefix) {
        // Only these five intervals get a named suffix; any other value, null included, yields
        // "_TICK", and prefix RATE with DAY gives RATE_DAY.
        if (interval == Interval.MINUTE) {
            return prefix + "_1MIN";
        } else if (interval == Interval.FIVE_MINUTES) {
            return prefix + "_5MIN";
        } else if (interval == Interval.DAY) {
            return prefix + "_DAY";
        } else if (interval == Interval.WEEK) {
            return prefix + "_WEEK";
        } else if (interval == Interval.MONTH) {
            return prefix + "_MONTH";
        } else {
            return prefix + "_TICK";
        }
    }

    /** The resource key of [prefix] for bars of [interval]; the same as suffixForInterval. */
    public static String getIntervalKey(Interval interval, String prefix) {
        return suffixForInterval(interval, prefix);
    }

    private static class DecimalFormatCache extends ThreadLocal<DecimalFormat> {
        private int decimal;

        public DecimalFormatCache(int decimal) {
            this.decimal = decimal;
        }

        @Override
        protected DecimalFormat initialValue() {
            String pattern = buildGroupedPattern(decimal);
            return new DecimalFormat(pattern);
        }

    }
}
