package dao;

import java.util.List;

import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.TechnicalSetting;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Where the technical indicator settings are kept. The chart setting reads them through the load
 * names; a store implements the get and save names.
 */
public interface TechnicalSettingDao {
    TechnicalSetting getTechnicalSetting(AbstractTimeDataset.Interval barType, IndicatorType indicatorType,
            String parameterName);

    /** Stores [setting]; the number of settings written. */
    int saveTechnicalSetting(TechnicalSetting setting);

    List<TechnicalSetting> getTechnicalSettings();

    default TechnicalSetting loadSetting(AbstractTimeDataset.Interval barType, IndicatorType indicatorType,
            String parameterName) {
        return getTechnicalSetting(barType, indicatorType, parameterName);
    }

    default List<TechnicalSetting> loadAll() {
        return getTechnicalSettings();
    }

    default void saveSetting(TechnicalSetting setting) {
        saveTechnicalSetting(setting);
    }
}
