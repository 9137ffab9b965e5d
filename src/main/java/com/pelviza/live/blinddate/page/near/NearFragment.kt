/*
 * Builds the nearby tab from two title strings and two child fragments in matching order, which
 * feed a pager. The pager's tab strip is a CommonNavigator built over the titles list and bound to
 * the pager. Because the navigator's adapter reads the same titles list, replacing an entry and
 * calling notifyDataSetChanged relabels a tab. That is how the city from the key_near_city event
 * becomes the first tab's label. The unread dot follows ViewModelUser.interactionMessageCount,
 * which is requested in loadData and again whenever the read-messages event arrives.
 */
package com.pelviza.live.blinddate.page.near

import android.content.Context
import android.graphics.Typeface
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentNearBinding
import com.pelviza.live.blinddate.page.dynamic.DynamicInteractiveMessageActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.lib.common.widget.adapter.FragmentPagerAdapter
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.titles.CustomPagerTitleView
import com.njtonggong.ruhuo.live.R
import unnamed.CommonNavigatorAdapter
import unnamed.IPagerIndicator
import unnamed.IPagerTitleView
import unnamed.LiveEventBusHelper
import unnamed.UIUtil
import unnamed.ViewPagerHelper
import unnamed.ViewVisibilityUtils

/**
 * The main page's "nearby" tab: people nearby and the post feed in one pager, with the post
 * interaction messages (and their unread dot) in the top bar.
 */
class NearFragment : CommonFragment<FragmentNearBinding, ViewModelUser>(FragmentNearBinding::inflate) {

    /**
     * Tab labels, read live by the navigator adapter's getCount and getTitleView; index 0 is the
     * nearby-person tab and may be overwritten with a city name.
     */
    private val titles = arrayListOf<String>()
    /**
     * Child pages; the page at index i belongs to titles[i].
     */
    private val fragments = arrayListOf<Fragment>()
    /**
     * Assigned in initIndicator and used by the city observer in initListeners, so initView must
     * have run before that event can arrive.
     */
    private lateinit var commonNavigator: CommonNavigator

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    override fun initView() {
        // Both lists are cleared before filling, so running initView a second time still leaves
        // exactly two tabs and two pages.
        titles.clear()
        titles.add(getString(R.string.text_tab_nearby_person))
        titles.add(getString(R.string.text_tab_dynamic))
        // The titles must be filled before this call, because the navigator is attached inside
        // initIndicator and counts its tabs from titles.
        initIndicator()
        fragments.clear()
        // Same order as the titles.
        fragments.add(NearbyPersonFragment())
        fragments.add(DynamicListFragment())
        // The pager gets the child fragment manager, so the pages are held by this fragment rather
        // than by the activity.
        mBinding.viewPager.adapter = FragmentPagerAdapter(childFragmentManager, fragments)
    }

    override fun initListeners() {
        mBinding.containerDynamicMsg.setOnClickListener { DynamicInteractiveMessageActivity.start(baseActivity) }
        mBinding.ivCreateDynamic.setOnClickListener { DynamicPublishActivity.start(baseActivity) }
        // NearbyPersonFragment posts the user's city once it knows it: the first tab shows it.
        LiveEventBusHelper.get<String>("key_near_city").observe(viewLifecycleOwner) { city ->
            if (city.isNotEmpty()) {
                // An empty city keeps the previous label.
                titles[0] = city
                // Rebuilds the title views from titles through getTitleView, so tab 0 now shows
                // the city.
                commonNavigator.adapter?.notifyDataSetChanged()
            }
        }
        // Reading the messages clears them, so the count is asked again.
        LiveEventBusHelper.get<String>("key_refresh_list_after_read_dynamic_msg").observe(viewLifecycleOwner) {
            mModel.loadInteractionMessageCount()
        }
        // A null value or a count of zero hides the dot; any positive count shows it.
        mModel.interactionMessageCount.observe(viewLifecycleOwner) {
            if (it != null && it.count > 0) {
                ViewVisibilityUtils.show(mBinding.ivCircleUnRead)
            } else {
                ViewVisibilityUtils.hide(mBinding.ivCircleUnRead)
            }
        }
    }

    override fun onFirstResume() {
    }

    override fun loadData() {
        mModel.loadInteractionMessageCount()
    }

    private fun initIndicator() {
        commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // With the two titles from initView this is 2.
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomPagerTitleView(context)
                // index comes from the navigator and stays in range as long as getCount reports
                // titles.size.
                titleView.text = titles[index]
                titleView.normalColor = ContextCompat.getColor(context, R.color.text_secondary)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.purple_blue)
                titleView.selectedTextSize = 20f
                titleView.normalTextSize = 16f
                titleView.setTypeface(null, Typeface.BOLD)
                // Tapping a title moves the pager to the same index, which lands on the right page
                // only because fragments and titles share one order.
                titleView.setOnClickListener { mBinding.viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The bar is 4 dp high and 18 dp wide, with 2 dp rounded ends.
                indicator.lineHeight = UIUtil.dip2px(context, 4.0)
                indicator.lineWidth = UIUtil.dip2px(context, 18.0)
                indicator.roundRadius = UIUtil.dip2px(context, 2.0)
                // While sliding between tabs, the bar's start edge accelerates and its end edge
                // decelerates.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.color_C74DFA))
                return indicator
            }
        }
        mBinding.indicatorView.navigator = commonNavigator
        // Links the indicator to the pager's scrolling, so swiping moves the bar as well as
        // tapping.
        ViewPagerHelper.bind(mBinding.indicatorView, mBinding.viewPager)
    }
}
