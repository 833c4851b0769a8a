/*
 * Robolectric tests for NewMainActivity that build it through a lazy controller, idle the main
 * looper and destroy it after each test. They check the tabs against the pager's fragments and
 * icons, the more and settings buttons, and how permission results sent to the activity reach the
 * wifi home fragment or raise toasts.
 */
package com.solralia.wifichaoyang.new_

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.wifi.feature.fragment.WifiCheckFragment
import app.ui.wifi.feature.fragment.WifiOptimizationFragment
import com.solralia.wifichaoyang.SettingActivity
import com.wfmineassistant.wifilifeassistantww.R
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen: tabs over the pager, tab icons, settings button and permission results. */
@RunWith(RobolectricTestRunner::class)
class NewMainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val controller by lazy {
        Robolectric.buildActivity(NewMainActivity::class.java).setup().also { looper.idle() }
    }
    private val activity get() = controller.get()

    @After
    fun destroy() {
        controller.destroy()
    }

    /**
     * FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this finds
     * the page at index i, or throws if it is not attached.
     */
    private fun page(i: Int): Fragment =
        activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.binding.viewPager.id}:$i")!!

    private fun icon(i: Int): Drawable.ConstantState? = activity.binding.tabLayout.getTabAt(i)!!
        .customView!!.findViewById<ImageView>(R.id.home_tab_iv_icon).drawable.constantState

    /**
     * Drawables loaded from one resource share a constant state, so comparing states shows which
     * resource an icon displays.
     */
    private fun res(id: Int) = activity.getDrawable(id)!!.constantState

    @Test
    fun tabsShowTheirPagesAndIconsAndSettingsOpens() {
        val tabs = activity.binding.tabLayout
        val pager = activity.binding.viewPager
        assertEquals(3, tabs.tabCount)
        val titles = (0..2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.home_tab_tv_tab).text }
        assertEquals(listOf(R.string.tab_1, R.string.tab_2, R.string.tab_3).map(app::getString), titles)
        assertSame(activity.wifiFragment, page(0))
        assertTrue(page(1) is WifiOptimizationFragment)
        assertTrue(page(2) is WifiCheckFragment)

        val normal = listOf(R.drawable.new_tab_1, R.drawable.new_tab_2, R.drawable.new_tab_3)
        val selected = listOf(R.drawable.new_tab_1_s, R.drawable.new_tab_2_s, R.drawable.new_tab_3_s)
        // If both icon sets shared a state, the selected-icon checks below would pass without
        // proving anything.
        assertNotEquals(res(normal[0]), res(selected[0]))
        // Clicks go 0 to 2 and back to 0, so both selecting and unselecting each tab are checked.
        // After each click, only the chosen tab shows its selected icon, and its page is resumed.
        for (i in listOf(0, 1, 2, 1, 0)) {
            tabs.getTabAt(i)!!.view.performClick()
            looper.idle()
            assertEquals(i, pager.currentItem)
            assertEquals(Lifecycle.State.RESUMED, page(i).lifecycle.currentState)
            for (j in 0..2) assertEquals("tab $j with $i selected", res(if (j == i) selected[j] else normal[j]), icon(j))
        }

        pager.currentItem = 2
        looper.idle()
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals(res(selected[2]), icon(2))
        // With the pager on page 2, the more button must move both the pager and the tab selection
        // back to 0 and hide itself.
        activity.binding.moreLayout.performClick()
        looper.idle()
        assertEquals(0, pager.currentItem)
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals(View.GONE, activity.binding.moreLayout.visibility)

        activity.binding.settingLayout.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun permissionResultsReachWifiHomeOrToastForQrCode() {
        val home = activity.wifiFragment.requireView()
        val panel = home.findViewById<View>(R.id.permission_layout)
        assertEquals(View.VISIBLE, panel.visibility)
        Thread.sleep(600)
        home.findViewById<View>(R.id.scan_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The scan click must request permissions with code 3210. The same permission array is
        // reused below, so the results match what was asked.
        assertEquals(3210, request.requestCode)
        val perms = request.requestedPermissions

        // All denied: the activity must show an alert with the must_open_location message and
        // leave the permission panel visible.
        activity.onRequestPermissionsResult(3210, perms, IntArray(perms.size) { PackageManager.PERMISSION_DENIED })
        looper.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.must_open_location), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(View.VISIBLE, panel.visibility)

        // Grants location in the shadow before delivering the result, so a check of the real
        // permission state agrees with the result array. The panel must then hide.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(3210, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        looper.idle()
        assertEquals(View.GONE, panel.visibility)
        val toasts = ShadowToast.shownToastCount()

        // Recomputes the QR request code from the string's hashCode; abs keeps it non-negative
        // when the hash is negative.
        val qr = abs("SCAN_QR_CODE".hashCode())
        val camera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(qr, camera, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // Two denied permissions give two toasts, the last one the expected text. One granted and
        // one denied give only one more toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertEquals("请检查权限", ShadowToast.getTextOfLatestToast())
        activity.onRequestPermissionsResult(qr, camera, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(toasts + 3, ShadowToast.shownToastCount())
    }

    @Test
    fun afterARecreationPermissionResultsReachTheRestoredWifiHome() {
        // Recreating destroys and rebuilds the activity. The restored page 0 fragment must still
        // receive the location result and hide its panel.
        controller.recreate()
        looper.idle()
        val panel = page(0).requireView().findViewById<View>(R.id.permission_layout)
        assertEquals(View.VISIBLE, panel.visibility)
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app).grantPermissions(*perms)
        activity.onRequestPermissionsResult(3210, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        looper.idle()
        assertEquals(View.GONE, panel.visibility)
    }
}
