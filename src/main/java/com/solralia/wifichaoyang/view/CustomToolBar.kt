/*
 * Toolbar row that inflates its layout into itself and styles the icon, title, text color and
 * background from XML attributes, with defaults for any attribute left unset. The title text and
 * click handling can be changed after construction.
 */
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

    /**
     * Generates the one-, two- and three-argument constructors, so XML inflation can call the
     * (Context, AttributeSet) form.
     */
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr) {
        val rootView = inflate(context, R.layout.title_custom_bar_layout, this)
        // These lookups must follow inflate, since the child views exist only after the layout is
        // attached to this view.
        titleView = findViewById(R.id.custom_bar_title)
        titleIcon = findViewById(R.id.custom_bar_title_icon)
        val typeArray = context.obtainStyledAttributes(attributeSet, styleable.CustomToolBar)
        val titleIconResId = typeArray.getResourceId(styleable.CustomToolBar_ctb_title_icon, R.drawable.nav_back)
        val titleStr = typeArray.getString(styleable.CustomToolBar_ctb_title_text)
        val textColorID = typeArray.getResourceId(styleable.CustomToolBar_ctb_text_color, R.color.white)
        val bgColorId = typeArray.getResourceId(styleable.CustomToolBar_ctb_bg_color, R.color.traslate)
        titleIcon!!.setImageResource(titleIconResId)
        titleView!!.text = titleStr
        titleView!!.setTextColor(resources.getColor(textColorID))
        rootView.setBackgroundResource(bgColorId)
        // All values are read before recycling; the typed array must not be used after this.
        typeArray.recycle()
    }

    fun setCustomBarTitle(content: String) {
        titleView!!.text = content
    }

    /**
     * The listener covers the whole bar, not only the icon.
     */
    fun setCustomBarClickListener(listener: OnClickListener) {
        setOnClickListener(listener)

    }
}
