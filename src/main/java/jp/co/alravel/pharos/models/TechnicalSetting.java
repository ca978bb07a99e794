/*
 * Holds one indicator parameter value for one bar interval, and SettingKey is the identity under
 * which such settings are matched. getKey builds a fresh key from the current barType,
 * indicatorType and parameterName, so value and defaultValue play no part in matching. A key taken
 * before a setter call does not follow later changes, because it copies the three fields at
 * creation. Both classes are Serializable with a fixed serialVersionUID.
 */
package jp.co.alravel.pharos.models;

import java.io.Serializable;

import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * One parameter of a technical indicator for one bar interval, with its current and default
 * values.
 */
public class TechnicalSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private AbstractTimeDataset.Interval barType;
    private IndicatorType indicatorType;
    private String parameterName;
    private int value;
    private int defaultValue;

    /** What a setting is cached under: the interval, the indicator and the parameter name. */
    public static final class SettingKey implements Serializable {
        private static final long serialVersionUID = 1L;

        private final AbstractTimeDataset.Interval barType;
        private final IndicatorType indicatorType;
        private final String parameterName;

        public SettingKey(AbstractTimeDataset.Interval barType, IndicatorType indicatorType, String parameterName) {
            this.barType = barType;
            this.indicatorType = indicatorType;
            this.parameterName = parameterName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SettingKey)) return false;
            SettingKey other = (SettingKey) o;
            // The interval and the indicator are compared by reference with ==, while
            // parameterName is compared with equals, and two null names count as equal.
            return barType == other.barType && indicatorType == other.indicatorType
                    && (parameterName == null ? other.parameterName == null : parameterName.equals(other.parameterName));
        }

        @Override
        public int hashCode() {
            // A null field adds 0, so a key with all three fields null hashes to 0; equal keys
            // always hash alike because the same three fields feed both equals and hashCode.
            int result = barType != null ? barType.hashCode() : 0;
            result = 31 * result + (indicatorType != null ? indicatorType.hashCode() : 0);
            result = 31 * result + (parameterName != null ? parameterName.hashCode() : 0);
            return result;
        }
    }

    public SettingKey getKey() {
        return new SettingKey(barType, indicatorType, parameterName);
    }

    public AbstractTimeDataset.Interval getBarType() {
        return barType;
    }

    public void setBarType(AbstractTimeDataset.Interval barType) {
        this.barType = barType;
    }

    public IndicatorType getIndicatorType() {
        return indicatorType;
    }

    public void setIndicatorType(IndicatorType indicatorType) {
        this.indicatorType = indicatorType;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }
}
