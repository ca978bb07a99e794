package indicator;

import chart.time.Indicator;

/**
 * テクニカル指標の抽象クラス
 */
public abstract class AbstractIndicator extends Indicator {
}
