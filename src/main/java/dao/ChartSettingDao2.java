/*
 * Declares the store of a chart setting: an implementation supplies the default, saving and the
 * display digit, while load and resetSetting are built on createDefault. Unless it is overridden,
 * load reads nothing back and returns a fresh default. resetSetting copies default display options
 * into an existing setting in place.
 */
package dao;

import jp.co.alravel.pharos.models.ChartSetting;

/**
 * Where the chart setting comes from: a store gives the default setting and saves it; loading
 * starts from the default.
 */
public interface ChartSettingDao2 {
    void save(ChartSetting chartSetting);

    ChartSetting createDefault();

    int getDisplayDigit(ChartSetting chartSetting);

    default ChartSetting load() {
        return createDefault();
    }

    /** Puts the default display options back into [chartSetting]. */
    default void resetSetting(ChartSetting chartSetting) {
        // A fresh default is built for each reset; only the fields set below are copied, and every
        // other field of chartSetting keeps its value.
        ChartSetting defaults = createDefault();
        chartSetting.setBarPresentationType(defaults.getBarPresentationType());
        chartSetting.setShowHSlider(defaults.isShowHSlider());
        chartSetting.setShowVSlider(defaults.isShowVSlider());
        chartSetting.setShowDataWindow(defaults.isShowDataWindow());
        chartSetting.setShowAllTechData(defaults.isShowAllTechData());
        chartSetting.setShowLabel(defaults.isShowLabel());
        chartSetting.setShowSlideMenu(defaults.isShowSlideMenu());
        chartSetting.setFixYAxis(defaults.isFixYAxis());
        chartSetting.setSliderSnapValue(defaults.isSliderSnapValue());
        chartSetting.setMainIndicatorTypeList(defaults.getMainIndicatorTypeList());
        chartSetting.setSubIndicatorTypeList(defaults.getSubIndicatorTypeList());
        chartSetting.setMainLabelLeftPadding(defaults.getMainLabelLeftPadding());
        chartSetting.setMainLabelTopPadding(defaults.getMainLabelTopPadding());
        chartSetting.setSubLabelLeftPadding(defaults.getSubLabelLeftPadding());
        chartSetting.setSubLabelTopPadding(defaults.getSubLabelTopPadding());
    }
}
