package com.solralia.wifichaoyang.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solralia.wifichaoyang.R.styleable
import com.wfmineassistant.wifilifeassistantww.R

class CustomToolBar : LinearLayout {
    @JvmField
    var titleIcon: ImageView? = null
    @JvmField
    var titleView: TextView? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr) {
        val rootView = inflate(context, R.layout.title_custom_bar_layout, this)
        titleView = findViewById(R.id.custom_bar_title)
        titleIcon = findViewById(R.id.custom_bar_title_icon)
        // The TypedArray must be released with recycle() once all four attributes are read; any
        // attribute read after that call is invalid.
        val typeArray = context.obtainStyledAttributes(attributeSet, styleable.CustomToolBar)
        // Attribute indices within the CustomToolBar styleable
        val titleIconResId = typeArray.getResourceId(2, R.drawable.nav_back)
        val titleStr = typeArray.getString(3)
        val textColorID = typeArray.getResourceId(1, R.color.white)
        val bgColorId = typeArray.getResourceId(0, R.color.traslate)
        // If an attribute is left unset, the toolbar shows the nav_back icon, white text and the
        // traslate background.
        titleIcon!!.setImageResource(titleIconResId)
        titleView!!.text = titleStr
        titleView!!.setTextColor(resources.getColor(textColorID))
        rootView.setBackgroundResource(bgColorId)
        typeArray.recycle()
    }

    fun setCustomBarTitle(content: String) {
        titleView!!.text = content
    }

    fun setCustomBarClickListener(listener: OnClickListener) {
        // The listener goes on the whole toolbar, not on titleIcon, so a tap anywhere on the bar
        // triggers it.
        setOnClickListener(listener)

    }
}
