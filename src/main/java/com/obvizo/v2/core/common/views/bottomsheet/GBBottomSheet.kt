/*
 * A bottom sheet container that inflates a fixed layout and moves its shadowed root view through
 * GBBottomSheetBehavior, with collapse, expand and half-expand controls plus state and slide
 * callbacks. Each constructor only inflates the layout, looks up the child views and gets the
 * behavior; init must run afterwards to apply the section shape, style the grapple, register the
 * callback and set the initial state. Caller content sits in a RelativeLayout that can be placed
 * below the grapple and faded by slide offset. The offset and background methods both subtract the
 * shared grappleHeight when overlapping, so the top margin and the cropped background use the same
 * top.
 */
package com.obvizo.v2.core.common.views.bottomsheet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsOffset
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.data.Settings

class GBBottomSheet : CoordinatorLayout {
    /**
     * One shadow settings object is shared by init and enableCustomShadow. It starts disabled, so
     * the shadow stays off until enableCustomShadow(true) flips this same instance.
     */
    private val customShadow: GBSettingsShadow = GBSettingsShadow().apply {
        setEnabled(false)
        setPosition(GBUIShadow.ShadowPosition.EXTERNAL)
        setType(GBUIShadow.ShadowLevels.CUSTOM)
        setBlur(3)
        setColor(Color.BLACK)
        setOpacity(0.2f)
        setOffset(GBSettingsOffset().apply {
            setY(-1)
        })
    }

    /**
     * init passes these to the behavior as peekHeight and maxHeight. setCollapsedHeight writes
     * peekHeight on the behavior directly and does not go through this field.
     */
    private var collapsedHeight: Int = -1
    private var expandedHeight: Int = -1

    /**
     * alignContentWithGrapple reads this flag to choose the BELOW rule for content.
     */
    private var isContentBelowGrapple = true

    private val rootLayout: GBExternalShadow
    val content: RelativeLayout
    private val bottomSheetContainer: RelativeLayout
    private val bottomSheetBackground: GBImageView
    val bottomSheetGrapple: FrameLayout
    val bottomSheetBehavior: GBBottomSheetBehavior<GBExternalShadow>

    /**
     * Both callbacks are read when each event arrives, so they can be set before or after init.
     * While a callback is null, its events are dropped.
     */
    private var onStateChange: ((Int) -> Unit)? = null
    private var onSlide: ((View, Float) -> Unit)? = null

    private val LAYOUT_ID = R.layout.gb_bottomsheet_layout
    /**
     * Turning the fade on while collapsed hides the content at once, because onSlide only fires
     * once the sheet moves. After that, the slide callback drives alpha.
     */
    var isFadeEffectEnabled: Boolean = false
        set(value) {
            field = value
            if (value && isCollapsed()) {
                content.alpha = 0f
            }
        }


    /**
     * attachToRoot is true, so the inflated views become children of this view before findViewById
     * runs. The behavior comes from rootLayout, which the layout places inside this
     * CoordinatorLayout.
     */
    @JvmOverloads
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)

        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)

        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)

        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    /**
     * sectionId picks the shape from Settings, and state defaults to expanded. Each call adds one
     * more behavior callback, so calling init twice forwards every event twice.
     */
    fun init(
        sectionId: String,
        state: Int = GBBottomSheetBehavior.STATE_EXPANDED
    ) {
        rootLayout.setGBSettingsShadow(
            gbSettingsShadow = customShadow,
            gbSettingsShape = GBSettingsShape().apply { type = GBUIShape.ShapeType.SHARP }
        )
        // The same section shape is applied twice: once to the container through setShape, with
        // the last flag false, and once to the grapple below, with all four flags true.
        val shape = Settings.getGbsettingsSectionsShape(sectionId)
        setShape(
            GBUISettingsHelper.toGBUIShape(shape)
        )

        bottomSheetGrapple.run {
            setBackgroundColor(Color.parseColor("#6A6A6A"))
            clipToOutline = true
            outlineProvider =
                GBUiUtils.createShapeOutlineProvider(
                    context,
                    GBUISettingsHelper.buildGBUIShape(shape),
                    true,
                    true,
                    true,
                    true
                )
        }

        bottomSheetBehavior.apply {
            addBottomSheetCallback(object :
                GBBottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    onStateChange?.invoke(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    onSlide?.invoke(bottomSheet, slideOffset)
                    if (isFadeEffectEnabled) {
                        // Content alpha is set straight to slideOffset as the behavior reports it,
                        // with no scaling or clamping here.
                        setContentAlpha(slideOffset)
                    }
                }
            })
            isDraggable = true
            peekHeight = collapsedHeight
            maxHeight = expandedHeight
            // The state is assigned last, after the drag, peek and max settings are in place.
            this.state = state
        }
    }

    fun enableCustomShadow(enable: Boolean) {
        // The shadow is re-applied only when the flag actually changes. also mutates the shared
        // customShadow, so later calls compare against the new value.
        if (customShadow.isEnabled != enable) {
            rootLayout.setGBSettingsShadow(
                gbSettingsShadow = customShadow.also { it.setEnabled(enable) },
                gbSettingsShape = GBSettingsShape().apply { type = GBUIShape.ShapeType.SHARP }
            )
        }
    }

    fun setContent(view: View?) {
        // Previous content is always removed first, so passing null just empties the sheet.
        content.removeAllViews()
        if (view != null) {
            content.addView(view)
        }
    }

    fun setContentAlpha(alpha: Float) {
        content.alpha = alpha
    }

    fun setShape(shape: GBUIShape) {
        bottomSheetContainer.run {
            clipToOutline = true
            outlineProvider =
                GBUiUtils.createShapeOutlineProvider(context, shape, true, true, true, false)
        }
    }

    private fun alignContentWithGrapple() {
        // The cast assumes content sits in a RelativeLayout. Passing 0 as the anchor removes the
        // BELOW rule, so content can then overlap the grapple.
        val params = content.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.BELOW, if (isContentBelowGrapple) bottomSheetGrapple.id else 0)
    }

    fun setContentBelowGrapple(isBelow: Boolean) {
        isContentBelowGrapple = isBelow
        alignContentWithGrapple()
    }

    fun setBottomSheetBackground(
        bitmap: Bitmap?,
        scaleType: ImageView.ScaleType,
        topOffset: Int,
        isOverlapping: Boolean
    ) {
        // A null bitmap leaves the current background untouched.
        if (bitmap != null) {
            bottomSheetBackground.scaleType = scaleType
            // Keep only the part of the bitmap lying under the sheet
            val topOffsetOnly = topOffset - if (isOverlapping) grappleHeight else 0
            // Example: with topOffset 300, grappleHeight 40 and overlapping true, the crop starts
            // at y 260 and is bitmap.height - 260 tall. The crop start must be at least 0 and
            // below bitmap.height, otherwise createBitmap throws.
            val croppedBitmap = Bitmap.createBitmap(
                bitmap, 0, topOffsetOnly, bitmap.width, bitmap.height - topOffsetOnly
            )
            bottomSheetBackground.setImageBitmap(croppedBitmap)
        }
    }

    /**
     * The top margin uses the same arithmetic as setBottomSheetBackground, so the sheet and its
     * background start at the same y. The cast needs MarginLayoutParams, which exist only once the
     * view has layout params.
     */
    fun setExpandedOffset(topOffset: Int, isOverlapping: Boolean) {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            0, topOffset - if (isOverlapping) grappleHeight else 0, 0, 0
        )
        // rootLayout gets this view's updated params and then updates its own margins.
        rootLayout.run {
            setViewLayoutParams(this@GBBottomSheet.layoutParams)
            updateViewMargins()
        }
    }

    fun setCollapsedHeight(pixels: Int) {
        // Twice the root's top shadow margin is added. For example, 200 pixels with
        // shadowMarginTop 8 gives a peekHeight of 216.
        bottomSheetBehavior.peekHeight = pixels + rootLayout.shadowMarginTop * 2
    }

    fun collapse() {
        bottomSheetBehavior.setState(GBBottomSheetBehavior.STATE_COLLAPSED)
    }

    fun isCollapsed() = bottomSheetBehavior.state == GBBottomSheetBehavior.STATE_COLLAPSED

    fun expand() {
        bottomSheetBehavior.setState(GBBottomSheetBehavior.STATE_EXPANDED)
    }

    fun isExpanded() = bottomSheetBehavior.state == GBBottomSheetBehavior.STATE_EXPANDED

    fun expandHalf() {
        bottomSheetBehavior.setState(GBBottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    fun setHalfExpandedEnabled() {
        // This only switches isFitToContents off; nothing in this class turns it back on.
        bottomSheetBehavior.isFitToContents = false
    }

    fun halfExpandedHeight(): Float {
        // Example: a height of 1000 with halfExpandedRatio 0.3 gives 700. Before layout the height
        // is 0, so the result is 0.
        return this.height * (1 - bottomSheetBehavior.halfExpandedRatio)
    }

    fun toggleState() {
        // Any state other than collapsed, such as half-expanded, dragging or settling, leads to
        // collapsing.
        bottomSheetBehavior.setState(
            if (this.isCollapsed()) {
                GBBottomSheetBehavior.STATE_EXPANDED
            } else {
                GBBottomSheetBehavior.STATE_COLLAPSED
            }
        )
    }

    fun onStateChange(action: ((Int) -> Unit)?) {
        onStateChange = action
    }

    /**
     * Unlike onStateChange, this takes a non-null action, so it cannot be cleared through this
     * method.
     */
    fun onSlideChange(action: (View, Float) -> Unit) {
        onSlide = action
    }

    /**
     * grappleHeight is computed once, on first access to the companion, from the application
     * context, and is then shared by every instance.
     */
    companion object {
        // Grapple height plus its top and bottom margins
        val grappleHeight: Int =
            GBApplication.getAppContext().resources.run {
                getDimensionPixelSize(R.dimen.bottomsheet_grapple_height) +
                        getDimensionPixelSize(R.dimen.bottomsheet_grapple_margin) * 2
            }
    }
}
