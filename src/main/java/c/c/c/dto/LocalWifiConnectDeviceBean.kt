/*
 * Holds one Wi-Fi device record, gives it an ordering and equality, and carries it across Android
 * parcels. compareTo delegates to compareByTimestamp, so sorted beans put pinned entries first and
 * then run from oldest to newest timestamp. writeToParcel and BeanCreator.createFromParcel must
 * handle the ten fields in the same order and types. The companion exposes CREATOR for the
 * platform and a shared brand lookup table that is filled once when the class loads.
 */
package c.c.c.dto

import android.os.Parcel
import android.os.Parcelable

class LocalWifiConnectDeviceBean(
    var mac: String? = null,
    var ip: String? = null,
    var ssid: String? = null,
    var bssid: String? = null,
    var deviceName: String? = null,
    var deviceType: String? = null,
    var isSecure: Boolean = true,
    var signalLevel: Int = 0,
    var pinned: Boolean = false,
    var timestamp: Long = 0L
) :
    Comparable<Any>, Parcelable {
    /**
     * A pinned bean sorts before an unpinned one; otherwise order is ascending by timestamp, e.g.
     * 5000 vs 2000 gives a positive result, so this one sorts after.
     */
    fun compareByTimestamp(other: LocalWifiConnectDeviceBean): Int {
        if (pinned != other.pinned) {
            return if (pinned) -1 else 1
        }
        return this.timestamp.compareTo(other.timestamp)
    }

    /**
     * Accepts Any but casts straight to the bean, so comparing against another type throws
     * ClassCastException. Only pinned and timestamp count, so two beans with different macs can
     * compare as 0 while equals returns false.
     */
    override fun compareTo(other: Any): Int {
        return compareByTimestamp(other as LocalWifiConnectDeviceBean)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints only mac, ip, pinned and timestamp; the other six fields are left out.
     */
    override fun toString(): String {
        return "lc{" +
                "mac is a='" + mac + '\'' +
                ",ip is  b='" + ip + '\'' +
                ", i=" + pinned +
                ", j=" + timestamp +
                '}'
    }

    /**
     * All ten properties take part, the same fields hashCode mixes in, so equal beans give equal
     * hashes.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is LocalWifiConnectDeviceBean) return false

        val that = obj
        return this.mac == that.mac &&
                this.ip == that.ip &&
                this.ssid == that.ssid &&
                this.bssid == that.bssid &&
                this.deviceName == that.deviceName &&
                this.deviceType == that.deviceType &&
                this.isSecure == that.isSecure &&
                this.signalLevel == that.signalLevel &&
                this.pinned == that.pinned &&
                this.timestamp == that.timestamp
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value yields 0 for null, so null strings hash without
        // throwing.
        var result = mac.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + ssid.hashCode()
        result = 31 * result + bssid.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + (if (isSecure) 1 else 0)
        result = 31 * result + signalLevel
        result = 31 * result + (if (pinned) 1 else 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * Booleans are written as 1 or 0 ints, and createFromParcel turns any non-zero int back into
     * true. The field order here is the order createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(ip)
        parcel.writeString(ssid)
        parcel.writeString(bssid)
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
        parcel.writeInt(if (isSecure) 1 else 0)
        parcel.writeInt(signalLevel)
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeLong(timestamp)
    }

    /**
     * Rebuilds a bean by passing the parcel reads to the constructor by position, so adding or
     * reordering a property means changing both this list and writeToParcel.
     */
    class BeanCreator : Parcelable.Creator<LocalWifiConnectDeviceBean> {
        override fun createFromParcel(source: Parcel): LocalWifiConnectDeviceBean {
            return LocalWifiConnectDeviceBean(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readInt(),
                source.readInt() != 0,
                source.readLong()
            )
        }

        /**
         * Required by Parcelable.Creator; every slot starts as null.
         */
        override fun newArray(size: Int): Array<LocalWifiConnectDeviceBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val brandNames = HashMap<String, String>()

        /**
         * Runs once when the companion is initialised. Keys are lowercase brand strings, and
         * several keys share one display value: "coolpad" and "yulong" map to the same name, and
         * all six keys starting with "htc" map to "HTC".
         */
        init {
            brandNames.put("samsung", "三星")
            brandNames.put("xiaomi", "小米")
            brandNames.put("huawei", "华为")
            brandNames.put("oppo", "OPPO")
            brandNames.put("coolpad", "酷派")
            brandNames.put("lenovo", "联想")
            brandNames.put("vivo", "Vivo")
            brandNames.put("meizu", "魅族")
            brandNames.put("zte", "中兴")
            brandNames.put("htc", "HTC")
            brandNames.put("gionee", "金立")
            brandNames.put("honor", "华为荣耀")
            brandNames.put("sony", "索尼")
            brandNames.put("doov", "朵唯")
            brandNames.put("semc", "索尼爱立信")
            brandNames.put("nubia", "努比亚")
            brandNames.put("tcl", "TCL")
            brandNames.put("yulong", "酷派")
            brandNames.put("k-touch", "天宇")
            brandNames.put("yusun", "语信")

            brandNames.put("htccn_chs_cu", "HTC")
            brandNames.put("htccn_chs_ct", "HTC")
            brandNames.put("htc_asia_wwe", "HTC")
            brandNames.put("moto", "摩托罗拉")
            brandNames.put("htccn_chs", "HTC")
            brandNames.put("eton", "亿通")
            brandNames.put("amoi", "夏新")
            brandNames.put("motorola", "摩托罗拉")
            brandNames.put("konka", "诺基亚")
            brandNames.put("meitu", "美图手机")
            brandNames.put("koobee", "酷比")
            brandNames.put("asus", "华硕")
            brandNames.put("hisense", "海信")
            brandNames.put("oneplus", "一加")
            brandNames.put("boway", "邦华")
            brandNames.put("philips", "飞利浦")
            brandNames.put("haier", "海尔")
            brandNames.put("htc_europe", "HTC")
            brandNames.put("changhong", "长虹")
            brandNames.put("aux", "奥克斯")
            brandNames.put("pioneer", "先锋")
            brandNames.put("letv", "乐视")
            brandNames.put("hasee", "神舟")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LocalWifiConnectDeviceBean> =
            BeanCreator()
    }
}
