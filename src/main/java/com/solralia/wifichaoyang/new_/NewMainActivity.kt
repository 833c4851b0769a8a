/*
 * Hosts a three-page ViewPager driven by a TabLayout whose tabs use custom icon-and-title views,
 * plus a settings entry and a "more" strip. onCreate first recovers any restored
 * FeatureWifiFragment, then inflates the binding, makes the status bar transparent, builds the
 * tabs and attaches MainPagerAdapter. The adapter is created lazily, so it captures whichever
 * wifiFragment is current when setupTabs first reads it. Two listeners keep tab selection and
 * pager swipes in step, and each selection swaps the tab icon between its plain and selected
 * drawable. Permission results with code 3210 are handed to the same wifiFragment the pager shows.
 */
package com.solralia.wifichaoyang.new_

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.checklist.base.StatusBarActivity
import app.ui.binding.MainBinding
import app.ui.wifi.feature.fragment.FeatureWifiFragment
import app.ui.wifi.feature.fragment.WifiCheckFragment
import app.ui.wifi.feature.fragment.WifiOptimizationFragment
import com.solralia.wifichaoyang.AppApplication
import com.solralia.wifichaoyang.SettingActivity
import com.google.android.material.tabs.TabLayout
import com.wfmineassistant.wifilifeassistantww.R
import java.io.BufferedReader
import java.io.FileReader

class NewMainActivity : StatusBarActivity() {

    /**
     * Inflated once on the first read of binding; every later read returns the same view tree.
     */
    val bindingLazy = lazy { MainBinding.inflate(layoutInflater) }
    /**
     * AppApplication.requireInstance() must be non-null by first access, or this throws.
     */
    val resourcesLazy = lazy { AppApplication.requireInstance().resources }

    /**
     * Exposed as a plain JVM field, so no getter is generated that would clash with the explicit
     * getWifiFragment() below.
     */
    @JvmField
    var wifiFragment = FeatureWifiFragment()
    /**
     * First read happens in setupTabs, after onCreate has swapped in a restored fragment; reading
     * pagerAdapter earlier would lock the fresh, unattached instance into the adapter. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED.
     */
    val pagerAdapterLazy = lazy {
        MainPagerAdapter(
            this.supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            getWifiFragment()
        )
    }//页面对应的适配器

    val binding: MainBinding get() = bindingLazy.value
    val pagerAdapter: FragmentPagerAdapter get() = pagerAdapterLazy.value
    val appResources: Resources get() = resourcesLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the pager keeps its restored page 0, so wifiFragment must be that
        // fragment.
        supportFragmentManager.fragments.filterIsInstance<FeatureWifiFragment>().firstOrNull()?.let { wifiFragment = it }
        setContentView(binding.root)
        setupStatusBar()
        setupTabs()
        var brs: BufferedReader? = null
        // Opens SettingActivity from the activity, so no new-task flag is needed even though the
        // intent is built with the application context.
        binding.settingLayout.setOnClickListener {
            val intent = Intent(
                AppApplication.requireInstance(),
                SettingActivity::class.java
            )
            startActivity(intent)
        }
        // Reads one line from fake3File (or fake5File); the result is not used
        try {
            brs = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (brs == null) {
                brs = BufferedReader(FileReader("fake5File"))
            }
            var line: String? = null
            while (brs.readLine().also { line = it } != null) {
                val items = line!!.split(Regex(" +")).toTypedArray()
                if (items.size < 0) {
                    continue
                }
                break
            }
        } catch (e: Exception) {
        } finally {
            try {
                if (brs != null) {
                    brs.close()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is derived from the string by absHash. One toast is shown per denied
        // permission, so two denials give two toasts; if the request was cancelled both arrays are
        // empty and nothing is shown.
        if (requestCode == "SCAN_QR_CODE".absHash()) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请检查权限", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == 3210) {
            // Only code 3210 is forwarded; any other code is handled by super alone.
            wifiFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun setupStatusBar() {
        val window = window
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, which is then made
        // transparent.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        decorView.systemUiVisibility = option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setStatusBarStyle(this, true)
    }

    fun setupTabs() {
        var brs: BufferedReader? = null
        // Reads one line from fake3File (or fake5File); the result is not used
        try {
            brs = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (brs == null) {
                brs = BufferedReader(FileReader("fake5File"))
            }
            var line: String? = null
            while (brs.readLine().also { line = it } != null) {
                val items = line!!.split(Regex(" +")).toTypedArray()
                if (items.size < 0) {
                    continue
                }
                break
            }
        } catch (e: Exception) {
        } finally {
            try {
                if (brs != null) {
                    brs.close()
                }
            } catch (e: Exception) {
            }
        }
        // Fixed mode gives the three tabs equal widths with no scrolling.
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        binding.tabLayout.newTab().apply {
            // The first tab starts with the selected drawable: TabLayout selects the first tab
            // added, but the selection listener is attached later, so onTabSelected never runs for
            // it.
            val icon = appResources.getDrawable(R.drawable.new_tab_1_s)
            customView = createTabView(1, R.string.tab_1, icon)
        }.also {
            binding.tabLayout.addTab(it)
        }
        binding.tabLayout.newTab().apply {
            val icon = appResources.getDrawable(R.drawable.new_tab_2)
            customView = createTabView(2, R.string.tab_2, icon)
        }.also {
            binding.tabLayout.addTab(it)
        }
        binding.tabLayout.newTab().apply {
            val icon = appResources.getDrawable(R.drawable.new_tab_3)
            customView = createTabView(3, R.string.tab_3, icon)
        }.also {
            binding.tabLayout.addTab(it)
        }
        // Set after the tabs exist, so pager page n lines up with tab n from the start.
        binding.viewPager.adapter = pagerAdapter
        // A limit of 3 covers both neighbours of any of the three pages, so swiping never destroys
        // a page's view.
        binding.viewPager.offscreenPageLimit = 3
        // Swipes on the pager select the matching tab, which in turn fires the listener below.
        binding.viewPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                binding.tabLayout
            )
        )
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // After a swipe this sets currentItem to the value it already has, so the two
                // listeners do not loop.
                binding.viewPager.currentItem = tab.position
                val iconView = tab.customView?.findViewById<ImageView>(R.id.home_tab_iv_icon)
                // Positions 0 to 2 map to their selected icons; any other position falls back to
                // the first tab's selected icon.
                val iconId = when (tab.position) {
                    0 -> R.drawable.new_tab_1_s
                    1 -> R.drawable.new_tab_2_s
                    2 -> R.drawable.new_tab_3_s
                    else -> R.drawable.new_tab_1_s
                }

                iconView?.setImageResource(iconId)
                Log.d("TAG", "frag: ${supportFragmentManager.findFragmentByTag("f" + tab.position)}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val iconView = tab?.customView?.findViewById<ImageView>(R.id.home_tab_iv_icon)
                // tab may be null here, in which case position is null and the else branch is
                // chosen.
                val iconId = when (tab?.position) {
                    0 -> R.drawable.new_tab_1
                    1 -> R.drawable.new_tab_2
                    2 -> R.drawable.new_tab_3
                    else -> R.drawable.new_tab_1
                }
                iconView?.setImageResource(iconId)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        val moreLayout = binding.moreLayout
        // Tapping the strip goes back to page 0, and selectTab(0) hides the strip.
        moreLayout.setOnClickListener {
            selectTab(0)
        }
    }

    /**
     * Builds the custom view for one tab from home_tab_item, filling in the icon and the string
     * resource title.
     */
    fun createTabView(position: Int, titleRes: Int, icon: Drawable): View {
        var brs: BufferedReader? = null
        // Reads one line from fake3File (or fake5File); the result is not used
        try {
            brs = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (brs == null) {
                brs = BufferedReader(FileReader("fake5File"))
            }
            var line: String? = null
            while (brs.readLine().also { line = it } != null) {
                val items = line!!.split(Regex(" +")).toTypedArray()
                if (items.size < 0) {
                    continue
                }
                break
            }
        } catch (e: Exception) {
        } finally {
            try {
                if (brs != null) {
                    brs.close()
                }
            } catch (e: Exception) {
            }
        }
        // tabLayout supplies layout params only; attachToRoot is false because the tab attaches
        // the view once it is set as customView.
        val view = layoutInflater.inflate(
            R.layout.home_tab_item,
            binding.tabLayout,
            false
        ) as RelativeLayout
        view.findViewById<ImageView>(R.id.home_tab_iv_icon).setImageDrawable(icon)
        view.findViewById<TextView>(R.id.home_tab_tv_tab).setText(titleRes)

        view.findViewById<RelativeLayout>(R.id.bg)
        return view
    }


    /**
     * A nested, not inner, class, so it holds no reference to the activity; it receives the wifi
     * fragment through its constructor.
     */
    class MainPagerAdapter(
        fm: FragmentManager,
        behavior: Int,
        val wifiFragment: FeatureWifiFragment
    ) : FragmentPagerAdapter(fm, behavior) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Page 0 is always the wifiFragment instance, never a new one. FragmentPagerAdapter
                // only calls getItem when no fragment is attached for that position.
                0 -> wifiFragment
                // Pages 1 and 2 get new instances, created only when FragmentPagerAdapter finds no
                // attached fragment for them.
                1 -> WifiOptimizationFragment()
                2 -> WifiCheckFragment()
                else -> wifiFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            val resources = AppApplication.requireInstance().resources
            // Any position past the three pages gets the tab_1 title.
            return when (position) {
                0 -> resources.getString(R.string.tab_1)
                1 -> resources.getString(R.string.tab_2)
                2 -> resources.getString(R.string.tab_3)
                else -> resources.getString(R.string.tab_1)
            }
        }

        /**
         * Must match the three tabs added in setupTabs, or tab and page positions drift apart.
         */
        override fun getCount(): Int {
            return 3
        }
    }

    fun setStatusBarStyle(activity: Activity, dark: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        if (dark)
            // Assignment replaces the flags set in setupStatusBar; LIGHT_STATUS_BAR gives dark
            // icons.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        else
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Any page other than 0 shows moreLayout and page 0 hides it: selectTab(2) shows it,
     * selectTab(0) hides it. Tab taps and swipes do not go through here, so the strip changes only
     * when this is called.
     */
    fun selectTab(position: Int) {
        val turn = position != 0
        if (turn) {
            binding.moreLayout.visibility = View.VISIBLE
        } else {
            binding.moreLayout.visibility = View.GONE
        }
        binding.viewPager.currentItem = position
    }

    /**
     * Returns the current field value; pagerAdapterLazy calls it once, on its first read.
     */
    fun getWifiFragment(): FeatureWifiFragment {
        return wifiFragment
    }
}
