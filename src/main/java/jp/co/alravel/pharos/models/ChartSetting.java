/*
 * Holds chart display preferences (digits, indicator lists, label paddings, slider and axis flags,
 * bar presentation and bar type) along with a per-instance cache of technical indicator settings.
 * Each technical value is keyed by the current bar type plus an indicator type and a name, so
 * setBarType must be called before any technical value is read or written. Those reads and writes
 * fill the cache lazily from the static TechnicalSettingDao. Both DAOs are static, shared by all
 * instances, and must be set through the static setters before get, save or the reset methods run.
 * save writes every cached technical setting first and then the chart setting itself.
 */
package jp.co.alravel.pharos.models;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alravel.pharos.enums.BarPresentationType;
import jp.co.alravel.pharos.enums.IndicatorType;

import dao.ChartSettingDao2;
import dao.TechnicalSettingDao;

import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * deepClone depends on Java serialization, so every non-transient field, including each cached
 * TechnicalSetting and the bar type, has to be serializable or cloning fails.
 */
public class ChartSetting implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -8540484856536103167L;

    private int displayDigit;

    private int quantityDigit = 0;

    /**
     * Starts empty from the constructor, and setMainIndicatorType replaces it with a fresh
     * one-element list.
     */
    private List<IndicatorType> mainIndicatorTypeList;

    private List<IndicatorType> subIndicatorTypeList;

    private boolean isShowDataWindow;

    private boolean isShowSlideMenu;

    private boolean isShowLabel = true;

    private float mainLabelTopPadding = 2;

    private float mainLabelLeftPadding = 2;

    private float subLabelTopPadding = 2;

    private float subLabelLeftPadding = 2;

    private boolean isFixYAxis;

    private boolean isSliderSnapValue;

    private boolean isShowVSlider;

    private boolean isShowHSlider;

    private boolean showAllTechData = false;

    private BarPresentationType barPresentationType = BarPresentationType.CANDLE;

    /**
     * Stays null until setBarType is called, and while it is null the three technical-value
     * methods throw IllegalAccessError.
     */
    private AbstractTimeDataset.Interval barType;

    /** Cache of technical settings keyed by bar type, indicator type and name */
    private Map<TechnicalSetting.SettingKey, TechnicalSetting> technicalValues =

            new HashMap<TechnicalSetting.SettingKey, TechnicalSetting>();

    /**
     * Static fields are not serialized, so a deepClone copy keeps using the same DAOs as the
     * original.
     */
    private static ChartSettingDao2 chartSettingDao;
    private static TechnicalSettingDao technicalSettingDao;

    public ChartSetting() {
        this.mainIndicatorTypeList = new ArrayList<>();
        this.subIndicatorTypeList = new ArrayList<>();
    }

    /**
     * Creates a deep copy of this setting by serializing and deserializing it.
     */
    public ChartSetting deepClone() {
        // The round trip copies the whole object graph, including the technicalValues map and its
        // TechnicalSetting objects, so edits on the clone never reach the original's cache; any
        // exception along the way is rethrown as a RuntimeException.
        ObjectOutputStream out;
        try {
            ByteArrayOutputStream bufOut = new ByteArrayOutputStream();

            out = new ObjectOutputStream(bufOut);
            out.writeObject(this);

            ByteArrayInputStream bufIn =
                    new ByteArrayInputStream(bufOut.toByteArray());

            ObjectInputStream in = new ObjectInputStream(bufIn);
            // The buffer holds exactly the one object written above, so reading once and casting
            // back to this class is enough.
            ChartSetting afterObj = (ChartSetting) in.readObject();
            bufOut.close();
            out.close();
            bufIn.close();
            in.close();
            return afterObj;
        } catch (Exception e) {
            throw new RuntimeException("clone error occured");
        }
    }

    /**
     * @param type indicator type
     * @param name setting name
     */
    public int getTechnicalSettingDefaultValue(IndicatorType type,
            String name) {
        if (barType == null) {
            throw new IllegalAccessError("You must call \"setBarType\" before call this method.");
        }

        // With barType set to some interval I, a call with (RSI, "period") looks up key (I, RSI,
        // "period"); the first call loads and caches it, and later calls read the map only.
        TechnicalSetting.SettingKey key = new TechnicalSetting.SettingKey(barType, type, name);
        TechnicalSetting technicalSetting = technicalValues.get(key);
        // Not cached yet: load from the DAO if available, otherwise use a blank setting
        if (technicalSetting == null && technicalSettingDao != null) {
            technicalSetting =
                    technicalSettingDao.loadSetting(barType, type, name);
            technicalValues.put(key, technicalSetting);
        } else if (technicalSetting == null) {
            // This blank setting is not put in the cache, so without a DAO each call builds a new
            // one; setTechnicalSettingValue, by contrast, does cache it.
            technicalSetting = new TechnicalSetting();
        }
        return technicalSetting.getDefaultValue();
    }

    /**
     * @param type indicator type
     * @param name setting name
     */
    public int getTechnicalSettingValue(IndicatorType type,
            String name) {
        if (barType == null) {
            throw new IllegalAccessError("You must call \"setBarType\" before call this method.");
        }

        TechnicalSetting.SettingKey key = new TechnicalSetting.SettingKey(barType, type, name);
        TechnicalSetting technicalSetting = technicalValues.get(key);
        // Uses the same lookup path as the default-value method, so whichever method touches a key
        // first caches the loaded object, and later writes change that same object.
        if (technicalSetting == null && technicalSettingDao != null) {
            technicalSetting =
                    technicalSettingDao.loadSetting(barType, type, name);
            technicalValues.put(key, technicalSetting);
        } else if (technicalSetting == null) {
            technicalSetting = new TechnicalSetting();
        }
        return technicalSetting.getValue();
    }


    public void resetAll() {
        // Walks every stored setting across all bar types and copies its default into its value,
        // replacing any cached object for the same key; the new values are not written to the DAO
        // until save is called.
        for (TechnicalSetting settingData : technicalSettingDao.loadAll()) {
            settingData.setValue(settingData.getDefaultValue());
            technicalValues.put(settingData.getKey(), settingData);
        }
        // Runs only after the technical cache has been reset, and passes this instance so the
        // chart DAO can reset its own fields.
        chartSettingDao.resetSetting(this);
    }

    public void resetBarTypeSetting() {
        for (TechnicalSetting settingData : technicalSettingDao.loadAll()) {
            // Only settings whose bar type is the current barType (compared with !=) are reset;
            // settings for other bar types keep whatever they hold in the cache.
            if (settingData.getBarType() != barType) {
                continue;
            }
            settingData.setValue(settingData.getDefaultValue());
            technicalValues.put(settingData.getKey(), settingData);
        }
        chartSettingDao.resetSetting(this);
    }

    public void save() {
        // Every cached entry is written, including those that were only read and never changed.
        for (TechnicalSetting technicalSetting : technicalValues.values()) {
            technicalSettingDao.saveSetting(technicalSetting);
        }
        chartSettingDao.save(this);
    }

    /**
     * Any earlier list, including one with several indicators, is thrown away in favour of a new
     * mutable list holding just mainType.
     */
    public void setMainIndicatorType(IndicatorType mainType) {
        List<IndicatorType> mainIndicatorTypeList = new ArrayList<>();
        mainIndicatorTypeList.add(mainType);

        this.mainIndicatorTypeList = mainIndicatorTypeList;
    }

    /**
     * Works like setMainIndicatorType but for the sub indicator list.
     */
    public void setSubIndicatorType(IndicatorType subType) {
        List<IndicatorType> subIndicatorTypeList = new ArrayList<>();
        subIndicatorTypeList.add(subType);

        this.subIndicatorTypeList = subIndicatorTypeList;
    }

    /**
     * @param type indicator type
     * @param name setting name
     * @param value setting value
     */
    public void setTechnicalSettingValue(IndicatorType type,
            String name,
            int value) {
        if (barType == null) {
            throw new IllegalAccessError("You must call \"setBarType\" before call this method.");
        }

        TechnicalSetting.SettingKey key = new TechnicalSetting.SettingKey(barType, type, name);
        TechnicalSetting settingData = technicalValues.get(key);
        // A missing entry is cached before the value is set, so the change is visible to later
        // reads and is written out by save.
        if (settingData == null && technicalSettingDao != null) {
            settingData =
                    technicalSettingDao.loadSetting(barType, type, name);
            technicalValues.put(key, settingData);
        } else if (settingData == null) {
            // Without a DAO the blank setting is cached here, so the value set below survives for
            // later getTechnicalSettingValue calls with the same key.
            settingData = new TechnicalSetting();
            technicalValues.put(key, settingData);
        }
        settingData.setValue(value);
    }

    /**
     * Delegates entirely to the chart DAO, so setChartSettingDao must have been called first.
     */
    public static ChartSetting get() {
        return chartSettingDao.load();
    }

    public static void setChartSettingDao(ChartSettingDao2 chartSettingDao) {
        ChartSetting.chartSettingDao = chartSettingDao;
    }

    public static void setTechnicalSettingDao(TechnicalSettingDao technicalSettingDao) {
        ChartSetting.technicalSettingDao = technicalSettingDao;
    }

    public BarPresentationType getBarPresentationType() {
        return barPresentationType;
    }

    /**
     * Returns the interval that now selects which cached technical settings the getters and
     * setters use.
     */
    public AbstractTimeDataset.Interval getBarType() {
        return barType;
    }

    public int getDisplayDigit() {
        return this.displayDigit;
    }

    /**
     * The view is read-only but still reflects the backing list, which setMainIndicatorTypeList
     * stores as the caller's own reference.
     */
    public List<IndicatorType> getMainIndicatorTypeList() {
        return Collections.unmodifiableList(mainIndicatorTypeList);
    }

    public float getMainLabelLeftPadding() {
        return mainLabelLeftPadding;
    }

    public float getMainLabelTopPadding() {
        return mainLabelTopPadding;
    }

    public int getQuantityDigit() {
        return quantityDigit;
    }

    public List<IndicatorType> getSubIndicatorTypeList() {
        return Collections.unmodifiableList(subIndicatorTypeList);
    }

    public float getSubLabelLeftPadding() {
        return subLabelLeftPadding;
    }

    public float getSubLabelTopPadding() {
        return subLabelTopPadding;
    }

    public boolean isFixYAxis() {
        return isFixYAxis;
    }

    public boolean isShowAllTechData() {
        return showAllTechData;
    }

    public boolean isShowDataWindow() {
        return isShowDataWindow;
    }

    public boolean isShowHSlider() {
        return isShowHSlider;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public boolean isShowSlideMenu() {
        return isShowSlideMenu;
    }

    public boolean isShowVSlider() {
        return isShowVSlider;
    }

    public boolean isSliderSnapValue() {
        return isSliderSnapValue;
    }

    public void setBarPresentationType(BarPresentationType barPresentationType) {
        this.barPresentationType = barPresentationType;
    }

    /**
     * Changing the bar type sends later technical lookups to a different key set; entries cached
     * under the old bar type stay in the map and are still saved.
     */
    public void setBarType(AbstractTimeDataset.Interval barType) {
        this.barType = barType;
    }

    public void setDisplayDigit(int displayDigit) {
        this.displayDigit = displayDigit;
    }

    public void setFixYAxis(boolean isFixYAxis) {
        this.isFixYAxis = isFixYAxis;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to it show up in this
     * setting and in the getter's view.
     */
    public void setMainIndicatorTypeList(List<IndicatorType> mainIndicatorTypeList) {
        this.mainIndicatorTypeList = mainIndicatorTypeList;
    }

    public void setMainLabelLeftPadding(float mainLabelLeftPadding) {
        this.mainLabelLeftPadding = mainLabelLeftPadding;
    }

    public void setMainLabelTopPadding(float mainLabelTopPadding) {
        this.mainLabelTopPadding = mainLabelTopPadding;
    }

    public void setQuantityDigit(int quantityDigit) {
        this.quantityDigit = quantityDigit;
    }

    public void setShowAllTechData(boolean showAllTechData) {
        this.showAllTechData = showAllTechData;
    }

    public void setShowDataWindow(boolean isShowDataWindow) {
        this.isShowDataWindow = isShowDataWindow;
    }

    public void setShowHSlider(boolean isShowHSlider) {
        this.isShowHSlider = isShowHSlider;
    }

    public void setShowLabel(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    public void setShowSlideMenu(boolean isShowSlideMenu) {
        this.isShowSlideMenu = isShowSlideMenu;
    }

    public void setShowVSlider(boolean isShowVSlider) {
        this.isShowVSlider = isShowVSlider;
    }

    public void setSliderSnapValue(boolean isSliderSnapValue) {
        this.isSliderSnapValue = isSliderSnapValue;
    }

    /**
     * Stores the caller's list as is, just like setMainIndicatorTypeList.
     */
    public void setSubIndicatorTypeList(List<IndicatorType> subIndicatorTypeList) {
        this.subIndicatorTypeList = subIndicatorTypeList;
    }

    public void setSubLabelLeftPadding(float subLabelLeftPadding) {
        this.subLabelLeftPadding = subLabelLeftPadding;
    }

    public void setSubLabelTopPadding(float subLabelTopPadding) {
        this.subLabelTopPadding = subLabelTopPadding;
    }
}
