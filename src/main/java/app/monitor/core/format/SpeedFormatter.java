/*
 * Turns a rate in bytes per second into a display value and unit, dividing by 1024 at each step.
 */
package app.monitor.core.format;

import java.text.DecimalFormat;

/**一个速度格式工具*/
public class SpeedFormatter {

    public String value;
    public String unit;

    public SpeedFormatter(String v, String u) {
        value = v;
        unit = u;
    }

    public static SpeedFormatter formatSpeed(float input) {
        DecimalFormat speedFormat = new DecimalFormat("0");
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        double value = input;

        // Zero is reported in KB/S, not B/S.
        if (input == 0f) {
            return new SpeedFormatter("0", "KB/S");
        }
        // B
        if (input < 1024f){
            return new SpeedFormatter(speedFormat.format(value),"B/S");
        }
        // KB
        value /= 1024.0;
        if (value < 1024.0) {
            return new SpeedFormatter(speedFormat.format(value), "KB/S");
        }
        // MB
        value /= 1024.0;
        // For example, 1536000 becomes 1500 KB, then 1.46…, which formats as "1.5" MB/S; only MB
        // and GB keep a decimal.
        if (value < 1024.0) {
            return new SpeedFormatter(decimalFormat.format(value), "MB/S");
        }
        // GB
        value /= 1024.0;
        if (value < 1024.0) {
            return new SpeedFormatter(decimalFormat.format(value), "GB/S");
        }
        // Rates of 1024 GB/s or more, and NaN, fail every check and return null.
        return null;
    }
}
