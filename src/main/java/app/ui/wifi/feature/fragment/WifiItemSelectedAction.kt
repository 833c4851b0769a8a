/*
 * Singleton WiFiBean callback whose invoke does nothing with its argument.
 */
package app.ui.wifi.feature.fragment

import com.jaldatra.featurewifi.bean.WiFiBean

/**
 * 接收 WiFiBean 但不做任何处理的回调
 */
object WifiItemSelectedAction : (WiFiBean) -> Unit {
    override fun invoke(it: WiFiBean) {
    }
}
