package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager

/**
 * Pager indicator dots
 *
 * It keeps track of the pager viewpager position within a scrollview containing all indicator dots.
 * It adjusts position and size of each dot according to the current position one.
 *
 * One can adjust the number of indicator dots to show in full size with MAX_DOTS_DISPLAYED;
 * One can adjust the number of dots to switch to "sides behavior" with DOTS_SIDE_BEHAVIOR_NB_THRESHOLD;
 *
 *
 * In case the indicator dots do not fit inside a view, it will show "sides behavior".
 * It means that the dots at the left and the right will have smaller size than the others.
 */
abstract class PagerBaseIndicatorDots : FrameLayout
{
    interface OnPageChanged
    {
    }

    /**
     * Maximum dots that can be shown
     */
    private val MAX_DOTS_DISPLAYED = 7
    /**
     * threshold to keep track of where start using the sides behavior
     * NOTE: DOTS_SIDE_BEHAVIOR_NB_THRESHOLD should be smaller than MAX_DOTS_DISPLAYED
     */
    private val DOTS_SIDE_BEHAVIOR_NB_THRESHOLD = 5

    private val mPagerDotsList = ArrayList<PagerDotView>()
    private val mPagerDotsScrollView: HorizontalScrollView
    private val mPagerDotsContainer: LinearLayout
    private var mPagerDrawable: Drawable? = null
    private var mPagerColor: Int = 0
    private var mTotalNbDots: Int = 0
    private var mDotsListOffset: Int = 0
    var currentDotSelectionPosition: Int = 0
        private set

    /**
     * Setup size of the dot: off and on
     */
    private val mDotOnSize: Int
    private val mDotOffSize: Int
    private val mDotOffSideSize: Int
    /**
     * Setup dot spacing
     */
    private val mDotSpacing: Int
    /**
     * Alpha set when dots are off
     */
    private val mDotOffOpacity = 0.6f

    /**
     * Ratios for scaling on/off dots
     */
    private val mDotOffSizeRatio: Float
    private val mDotOffSideSizeRatio: Float
    private var mLastPercentage: Float

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        // setup all the paddings and dot sizes
        mDotOnSize = resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_on_size)
        mDotOffSize = resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_off_size)
        mDotOffSideSize = resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_off_sides_size)
        mDotSpacing = resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_margin)

        // Sizes are expressed as ratios of the on size. For example, an on size of 10 px and an
        // off size of 6 px give 0.6; every dot is laid out at the on size and scaled by its ratio.
        mDotOffSizeRatio = mDotOffSize.toFloat() / mDotOnSize
        mDotOffSideSizeRatio = mDotOffSideSize.toFloat() / mDotOnSize
        mLastPercentage = 1f

        LayoutInflater.from(context).inflate(R.layout.pager_indicator_dots_layout, this, true)

        // tracks the scroll view container that contains all dots
        mPagerDotsScrollView = findViewById(R.id.pager_dots_scrollview)

        // Consuming every touch keeps the user from scrolling the dots by hand, so the scroll
        // position is only ever set from the page position.
        mPagerDotsScrollView.setOnTouchListener { view, motionEvent -> true }
        // tracks the container that holds all dots
        mPagerDotsContainer = findViewById(R.id.pager_dots_container)

        // initUI runs inside this constructor and reaches updateUIDotsContainer, so getTotalItems
        // and getFirstVisibleItemPosition are called before a subclass constructor body has run.
        initUI(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * overriding functions for the component
     */
    protected open fun updateUIDotsContainer()
    {
        setupDotsContainer(getTotalItems())
        selectOnDotPageSelected(getFirstVisibleItemPosition())
    }

    protected abstract fun getTotalItems(): Int

    protected abstract fun getFirstVisibleItemPosition(): Int

    /**
     * setup UI for the dots
     * @param context
     */
    protected open fun initUI(context: Context)
    {
        // -1 means no dot has been selected yet.
        currentDotSelectionPosition = -1

        // default visualization: all dots are white
        setupDotsColors(Color.WHITE)
    }

    /**
     * Setup the dots container of the indicator.
     * The size is depending on MAX_DOTS_DISPLAYED that allows showing the exact number of dots at the view.
     * If the total number of items are more than MAX_DOTS_DISPLAYED, the view container will show only MAX_DOTS_DISPLAYED and the others will be hidden (i.e. scroll).
     * @param totalItems is the total number of items that will be used on the view pager.
     */
    open fun setupDotsContainer(totalItems: Int)
    {
        // The dot list and the container children are rebuilt together, so index i in
        // mPagerDotsList is always child i of mPagerDotsContainer.
        mPagerDotsContainer.removeAllViews()
        mPagerDotsList.clear()
        mTotalNbDots = 0
        mDotsListOffset = 0
        mLastPercentage = 1f

        // With zero or one item nothing is added and mTotalNbDots stays 0, so the view is hidden
        // below.
        if (totalItems > 1)
        {
            mTotalNbDots = totalItems
            // Add dot views within the dots container.
            for (i in 0 until mTotalNbDots)
            {
                var dotToAdd = PagerDotView(context)
                setupDot(dotToAdd, mDotOffSizeRatio, i)
            }

            // When there are more dots than DOTS_SIDE_BEHAVIOR_NB_THRESHOLD, the "sides dots" are needed:
            // extra items of the "side dots" need to be added and visually behave differently than others:
            // there will be 2 extra dots that need to allocate space in the dots container:
            if (mTotalNbDots > DOTS_SIDE_BEHAVIOR_NB_THRESHOLD)
            {
                // The left side dot is inserted at index 0, which shifts every item dot by one;
                // mDotsListOffset records that shift. The right side dot is appended after the
                // last item dot.
                var leftSideDot = PagerDotView(context)
                setupDot(leftSideDot, 0f, 0)
                var rightSideDot = PagerDotView(context)
                setupDot(rightSideDot, 0f, mPagerDotsList.size)
                mDotsListOffset = 1
                // mTotalNbDots counts the side dots from here on. For example, 8 items give 10
                // dots, and item i sits at list index i + 1.
                mTotalNbDots += 2
            }

            // At this point the view is ready so let's calculate the expected view size for the dots container and scroll to its beginning.
            mPagerDotsScrollView.layoutParams.width = Math.min(mTotalNbDots, MAX_DOTS_DISPLAYED) * (mDotOnSize + (mDotSpacing * 2))
        }

        var showDots = mTotalNbDots > 1
        if (!showDots)
        {
            this.visibility = View.GONE
        }
        else
        {
            this.visibility = View.VISIBLE
        }

        // fullScroll needs a measured child. If layout is still pending, the scroll waits for the
        // next layout pass, and the listener removes itself so it fires only once.
        if (ViewCompat.isLaidOut(mPagerDotsScrollView) && !mPagerDotsScrollView.isLayoutRequested())
        {
            mPagerDotsScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
        }
        else
        {
            mPagerDotsScrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener
            {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int)
                {
                    v?.removeOnLayoutChangeListener(this)
                    mPagerDotsScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
                }
            })
        }
        // Each rebuild clears the selection, so the next selectOnDotPageSelected call sees no
        // previous position.
        currentDotSelectionPosition = -1
    }

    private fun setupDot(dot: PagerDotView, dotOffSizeRatio: Float, index: Int)
    {
        // Every dot shares the same drawable instance, so a later setupDotsColors call reaches
        // dots built earlier only through the rebuild it triggers.
        dot.setupDot(mPagerDrawable, mDotOnSize)
        dot.setSelectionPercentage(dotOffSizeRatio, getAlphaWithRatio(dotOffSizeRatio))

        val lp = LinearLayout.LayoutParams(mDotOnSize, mDotOnSize)
        lp.setMargins(mDotSpacing, mDotSpacing, mDotSpacing, mDotSpacing)
        // The same index is used in both the container and the list to keep them aligned.
        mPagerDotsContainer.addView(dot, index, lp)
        mPagerDotsList.add(index, dot)
    }

    /**
     * Indicates the current settling of the dots.
     * @param previousPosition previous index position in view pager, -1 indicates that there was no previous position.
     * @param currentPosition is the current settling index position in view pager.
     * @param percentageTowardNextPosition indicates percentage settling between the previous and current positions.
     */
    open fun selectOnDotPageSelected(previousPosition: Int, currentPosition: Int, percentageTowardNextPosition: Float)
    {
        // Zero or one dot means the view is hidden, so nothing is updated.
        if (mTotalNbDots <= 1)
        {
            return
        }

        // NOTE: switching the dots happens if there are more than DOTS_SIDE_BEHAVIOR_NB_THRESHOLD,
        // otherwise no need to use the side behaviors.
        var currentPositionWithOffset = currentPosition + mDotsListOffset
        // A previous position of -1 becomes mDotsListOffset - 1. That is outside the item range,
        // so it falls into the branch that resets every item dot.
        val previousPositionWithOffset = previousPosition + mDotsListOffset

        // deselecting the previous position, if any
        if (previousPositionWithOffset < mTotalNbDots - mDotsListOffset && previousPositionWithOffset >= mDotsListOffset)
        {
            // This shrinks from 1 at percentage 0 to the off ratio at percentage 1. For example,
            // with an off ratio of 0.6 and a percentage of 0.5 it gives 0.8.
            val dotOnOff = 1f - (1f - mDotOffSizeRatio) * percentageTowardNextPosition
            mPagerDotsList.get(previousPositionWithOffset).setSelectionPercentage(dotOnOff, getAlphaWithRatio(dotOnOff))
        }
        else
        {
            // When it doesn't have a previousPosition all dots are reset to the off size.
            for (i in mDotsListOffset until mTotalNbDots - mDotsListOffset)
            {
                mPagerDotsList.get(i).setSelectionPercentage(mDotOffSizeRatio, getAlphaWithRatio(mDotOffSizeRatio))
            }
        }

        if (currentPositionWithOffset < mTotalNbDots - mDotsListOffset && currentPositionWithOffset >= mDotsListOffset)
        {
            // calculating final position of the current dot (from small to big)
            var dotOnOff = mDotOffSizeRatio + (1f - mDotOffSizeRatio) * percentageTowardNextPosition
            val dotToSelect = mPagerDotsList.get(currentPositionWithOffset)
            dotToSelect.setSelectionPercentage(dotOnOff, getAlphaWithRatio(dotOnOff))
            dotToSelect.findFocus()
        }
        // after finishing to update the position, mark the position as selected here, in case other components need to know.
        val isNext = percentageTowardNextPosition >= 0.5
        // A negative previous position comes from the single-index overload. In that case the
        // selection goes straight to the current position.
        if (isNext || previousPosition < 0) // selected next position after settling 50% otherwise stays at previous.
        {
            currentDotSelectionPosition = currentPosition
        }
        else
        {
            currentDotSelectionPosition = previousPosition
        }

        // Adjust the dots displacement, size and drawing when the number of dots are out of the view, i.e. requires scroll.
        if (mTotalNbDots > DOTS_SIDE_BEHAVIOR_NB_THRESHOLD)
        {
            // Both positions carry the same offset, so this compares the raw pager positions.
            val goingForward = currentPositionWithOffset > previousPositionWithOffset

            // N - 3 = the minimum value until that the scroll view allows to move the dots.
            val offsetToMove = if (goingForward) (currentPosition - 3 + percentageTowardNextPosition) else (currentPosition - 1 - percentageTowardNextPosition)
            var positionToScroll = offsetToMove * (mDotSpacing * 2 + mDotOnSize)

            mPagerDotsScrollView.post(Runnable {
                mPagerDotsScrollView.scrollTo(positionToScroll.toInt(), 0)
            })

            // whether the transition is between the first or the last pair of side positions
            val isDotsAtIndexPair = currentPositionWithOffset == getIndexWithOffset(2) && (previousPositionWithOffset == getIndexWithOffset(3))
            // These flags detect a move between the first pair of positions and the last pair of
            // positions. In those cases the edge dots keep their size.
            val isDotsAtLastIndexPair = (currentPositionWithOffset + 2) == (mTotalNbDots - mDotsListOffset) - 1 && (previousPositionWithOffset + 3) == (mTotalNbDots - mDotsListOffset - 1)

            /**
             * Start lookup at 3, where it should start showing "sides behavior"
             */
            if (goingForward)
            {
                // will handle the dots from left to right
                if (currentPositionWithOffset > getIndexWithOffset(2) && currentPositionWithOffset + 2 <= mTotalNbDots - mDotsListOffset - 1)
                {
                    val dotToHide: PagerDotView
                    if (isDotsAtIndexPair)
                    {
                        // at the first pair the dot is left unchanged,
                        // otherwise it is transitioning to smaller dot.
                        dotToHide = mPagerDotsList.get(currentPositionWithOffset - 3)
                    }
                    else
                    {
                        dotToHide = mPagerDotsList.get(currentPositionWithOffset - 3)
                        // the tiny dot becomes the final ratio.
                        val dotToDecrement = mDotOffSizeRatio - (mDotOffSizeRatio - mDotOffSideSizeRatio) * percentageTowardNextPosition
                        dotToHide.setSelectionPercentage(dotToDecrement, getAlphaWithRatio(dotToDecrement))
                    }

                    // next tiny dot as intermediate (N + 2)
                    var dotOff = mPagerDotsList.get(currentPositionWithOffset + 2)
                    val dotToSet = mDotOffSideSizeRatio + (mDotOffSizeRatio - mDotOffSideSizeRatio) * percentageTowardNextPosition
                    dotOff.setSelectionPercentage(dotToSet, getAlphaWithRatio(dotToSet));

                    // start showing the right tiny dot
                    dotOff = mPagerDotsList.get(currentPositionWithOffset + 3)
                    if (isDotsAtLastIndexPair)
                    {
                        // the last pair keeps the tiny dot as it is.
                    }
                    else
                    {
                        // final intermediate state (next item).
                        dotOff.setSelectionPercentage(mDotOffSideSizeRatio * percentageTowardNextPosition, getAlphaWithRatio(dotToSet))
                    }
                }
            }
            else
            {
                // will handle the dots from right to left
                if (currentPositionWithOffset > getIndexWithOffset(1))
                {
                    // N + 3 must be a real item dot before it is shrunk to the side size.
                    if (currentPositionWithOffset + 3 <= mTotalNbDots - mDotsListOffset - 1)
                    {
                        // the dot at N - 2 grows from the side size to the off size.
                        var dotOn = mPagerDotsList.get(currentPositionWithOffset - 2)
                        var dotToSet = mDotOffSideSizeRatio + (mDotOffSizeRatio - mDotOffSideSizeRatio) * percentageTowardNextPosition;
                        dotOn.setSelectionPercentage(dotToSet, getAlphaWithRatio(dotToSet))

                        // the dot at N - 3 grows towards the side size
                        var dotToHide = mPagerDotsList.get(currentPositionWithOffset - 3)
                        if (isDotsAtIndexPair)
                        {

                        }
                        else
                        {
                            // Going backward, the dot at N - 3 appears from 0 to the side ratio as
                            // the transition goes on.
                            dotToHide.setSelectionPercentage(mDotOffSideSizeRatio * percentageTowardNextPosition, getAlphaWithRatio(dotToSet))
                        }

                        // turning off the dot that is transitioning to the tiny dot.
                        var favUpdateTiny = mPagerDotsList.get(currentPositionWithOffset + 3)
                        var dotToSetTiny = mDotOffSizeRatio - (mDotOffSizeRatio - mDotOffSideSizeRatio) * percentageTowardNextPosition;
                        favUpdateTiny.setSelectionPercentage(dotToSetTiny, getAlphaWithRatio(dotToSetTiny))
                    }
                }
            }

            // settling completed, so update view
            if (percentageTowardNextPosition == 1.0f)
            {
                // putting the side dots at the side with 0% size.
                if (mDotsListOffset > 0)
                {
                    for (i in 0 until mDotsListOffset)
                    {
                        //set left and right dots to 0 size
                        var dotIndx = mPagerDotsList.get(i)
                        // The side dots are always set to size 0 and alpha 0. They only reserve
                        // space so the scroll can reach the edge dots.
                        dotIndx.setSelectionPercentage(0f, 0f)

                        // setting the last dot of the list to 0
                        dotIndx = mPagerDotsList.get(mTotalNbDots - 1 - i)
                        dotIndx.setSelectionPercentage(0f, 0f)
                    }
                }

                // Only the dots within MAX_DOTS_DISPLAYED of the current dot are restyled, limited
                // to the item range that excludes the side dots.
                var min: Int = Math.max(currentPositionWithOffset - MAX_DOTS_DISPLAYED, mDotsListOffset)
                var max: Int = Math.min(currentPositionWithOffset + MAX_DOTS_DISPLAYED, mTotalNbDots - mDotsListOffset)

                for (i in min until max)
                {
                    if (i == currentPositionWithOffset)
                    {
                        var dotIndx = mPagerDotsList.get(currentPositionWithOffset)
                        dotIndx.setSelectionPercentage(1f, 1f)
                    }
                    else
                    {
                        // Near either end, fewer than three dots lie on one side, so the side-size
                        // dot moves to the far edge of the visible window.
                        if (currentPositionWithOffset - 3 < mDotsListOffset || currentPositionWithOffset + 3 >= mTotalNbDots - mDotsListOffset)
                        {
                            if (currentPositionWithOffset - 3 < mDotsListOffset)
                            {
                                // when at left, hide until its positions is displaying the side dot
                                var dotSideSize = if (i == mDotsListOffset + MAX_DOTS_DISPLAYED - 2 && currentPositionWithOffset + 3 < mTotalNbDots - mDotsListOffset) mDotOffSideSizeRatio else mDotOffSizeRatio;
                                mPagerDotsList.get(i).setSelectionPercentage(dotSideSize, getAlphaWithRatio(dotSideSize))
                            }
                            else
                            {
                                // when at right, hide until its positions is displaying the side dot
                                var dotSideSize = if (i == (mTotalNbDots - 1 - mDotsListOffset) - MAX_DOTS_DISPLAYED + 2) mDotOffSideSizeRatio else mDotOffSizeRatio;
                                mPagerDotsList.get(i).setSelectionPercentage(dotSideSize, getAlphaWithRatio(dotSideSize))
                            }
                        }
                        else
                        {
                            var dotSideSize = mDotOffSizeRatio
                            // In the middle, the dots three away on each side are drawn at the
                            // side size. This frames the seven visible slots.
                            if (i == currentPositionWithOffset - 3 || i == currentPositionWithOffset + 3)
                            {
                                dotSideSize = mDotOffSideSizeRatio
                            }
                            mPagerDotsList.get(i).setSelectionPercentage(dotSideSize, getAlphaWithRatio(dotSideSize));
                        }
                    }
                }
            }

            mLastPercentage = percentageTowardNextPosition
        }
    }

    /**
     * Select the specified position in the view pager.
     * This select the dots without any percentage state.
     * @param indexToSet is the index to select.
     */
    open fun selectOnDotPageSelected(indexToSet: Int)
    {
        selectOnDotPageSelected(-1, indexToSet, 1f)
    }

    private fun getAlphaWithRatio(sizeRatio: Float): Float
    {
        // Any ratio at or below the off ratio uses the off opacity, so side dots are as opaque as
        // off dots. Above it, opacity rises linearly to 1. For example, off 0.6 and ratio 0.8 give
        // 0.6 + 0.5 * 0.4 = 0.8.
        if (sizeRatio <= mDotOffSizeRatio)
        {
            return mDotOffOpacity
        }
        else
        {
            return mDotOffOpacity + (((sizeRatio - mDotOffSizeRatio) / (1 - mDotOffSizeRatio)) * (1f - mDotOffOpacity))
        }
    }

    /**
     * Gets the index with offset to match the view pager index with pager dots list index.
     * @param index is the reference to add offset to match the view pager index with pager dots list index.
     * @return the safe value.
     */
    private fun getIndexWithOffset(index: Int): Int
    {
        // The result is clamped to the item range, so the side dot indexes are never returned.
        var result = index + mDotsListOffset
        if (result <= 0)
        {
            result = mDotsListOffset
        }
        if (result >= mTotalNbDots - mDotsListOffset)
        {
            result = mTotalNbDots - mDotsListOffset - 1
        }
        return result
    }

    /**
     * Setup the dots color for the indicator view.
     * @param pagerColor to set in the selected dot.
     */
    fun setupDotsColors(pagerColor: Int)
    {
        mPagerDrawable = DataManager.getVectorDrawableFromResource(R.drawable.pager_classic_dot)
        mPagerColor = pagerColor
        // MULTIPLY tints the dot drawable by the given color. Changing the color rebuilds all dots
        // through updateUIDotsContainer.
        mPagerDrawable?.setColorFilter(pagerColor, PorterDuff.Mode.MULTIPLY)

        updateUIDotsContainer()
    }

    /**
     * Set background color to the indicator layout.
     * @param pagerColor that will be used at background.
     * @param pagerOpacity the opacity to set at the background
     */
    open fun setBackgroundColor(pagerColor: Int, pagerOpacity: Float)
    {
        // The opacity is merged into the color before the FrameLayout background is set.
        setBackgroundColor(UiUtils.addOpacity(pagerColor, pagerOpacity))
    }

    fun setOnPageChangedListener(onPageChangedListener: OnPageChanged?)
    {

    }
}
