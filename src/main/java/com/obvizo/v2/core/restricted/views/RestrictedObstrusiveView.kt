/*
 * Wraps a RestrictedContentView in a tinted overlay container. The constructors inflate the layout
 * and bind the container and the nested restricted view. initUI(sectionId) then tints the overlay
 * from Settings, hands the section id to the nested view's initUI, and pads the nested view's
 * inner container with dimension resources.
 */
package com.obvizo.v2.core.restricted.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings

class RestrictedObstrusiveView : RelativeLayout {

    private lateinit var mObstrusiveContainer: RelativeLayout
    /**
     * Nested panel; it is set up only through this view's initUI.
     */
    private lateinit var mRestrictedView: RestrictedContentView

    /**
     * Same inflate-and-bind pattern as RestrictedContentView; all three constructors must stay in
     * sync with the layout ids.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    /**
     * Calls RestrictedContentView.initUI, so the same LifecycleOwner requirement on context
     * applies here.
     */
    fun initUI(sectionId: String) {
        // Consumes clicks so they don't reach the views underneath
        mObstrusiveContainer.setOnClickListener { }

        // Colour and opacity are separate settings, combined by UiUtils.addOpacity into a single
        // colour for the container.
        mObstrusiveContainer.setBackgroundColor(
            UiUtils.addOpacity(
                Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(),
                Settings.getGbsettingsRestrictedContentObstrusiveBackgroundOpacity()
            )
        )

        mRestrictedView.initUI(sectionId)

        // The single horizontal value is applied to both left and right below; top and bottom each
        // have their own dimension.
        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_horizontal)
        val paddingTop = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_top)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_bottom)
        mRestrictedView.getRestrictedContentContainer().setPadding(
            paddingHorizontal,
            paddingTop,
            paddingHorizontal,
            paddingBottom
        )
    }
}
