package com.pelviza.live.blinddate.page

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelviza.live.blinddate.BlankFragment
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.databinding.ActivityMainBinding
import com.pelviza.live.blinddate.entity.live.FriendLiveRoomCountBean
import com.pelviza.live.blinddate.page.live.BlindFragment
import com.pelviza.live.blinddate.page.mine.MineFragment
import com.pelviza.live.blinddate.page.imkit.FriendListFragment
import com.pelviza.live.blinddate.page.near.NearFragment
import com.pelviza.live.blinddate.page.rec.LiveRoomForFriendActivity
import com.njtonggong.ruhuo.live.R
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityNavigator
import unnamed.ViewVisibilityUtils

/**
 * The main page: four tabs (live rooms, nearby, messages, mine) over one container. Each tab's
 * fragment is added on its first selection and then only shown or hidden.
 */
class MainActivity : BaseViewBindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    private val tabs: List<TextView> by lazy {
        listOf(mBinding.tvTabBlind, mBinding.tvTabNear, mBinding.tvTabMessage, mBinding.tvTabMine)
    }

    var currentTab = -1
        private set

    /**
     * Slots: each tab's fragment; a tab whose fragment does not compile yet gets BlankFragment
     * with its name.
     */
    private fun createTabFragment(index: Int): Fragment = when (index) {
        TAB_BLIND -> BlindFragment()
        TAB_NEAR -> NearFragment()
        TAB_MESSAGE -> FriendListFragment()
        TAB_MINE -> MineFragment()
        else -> BlankFragment().apply {
            arguments = Bundle().apply { putString("param1", tabs[index].text.toString()) }
        }
    }

    fun selectTab(index: Int) {
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        tabs.indices.filter { it != index }.forEach { i -> supportFragmentManager.findFragmentByTag(tabTag(i))?.let { transaction.hide(it) } }
        val target = supportFragmentManager.findFragmentByTag(tabTag(index))
        if (target == null) {
            transaction.add(R.id.flMainContainer, createTabFragment(index), tabTag(index))
        } else {
            transaction.show(target)
        }
        transaction.commitAllowingStateLoss()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        currentTab = index
    }

    private fun tabTag(index: Int) = "main_tab_$index"

    /** The live list reports how many friends are live: shown floating above the tabs while any are; a tap lists their rooms. */
    fun showFloatingRoomCount(bean: FriendLiveRoomCountBean) {
        if (bean.count > 0) {
            mBinding.tvFloatingRoomCount.text = getString(R.string.text_friend_room_count, bean.count)
            ViewVisibilityUtils.show(mBinding.tvFloatingRoomCount)
        } else {
            ViewVisibilityUtils.hide(mBinding.tvFloatingRoomCount)
        }
    }

    override fun initObserver() {
        // IntegralTaskListActivity posts this before opening the main page on the live list.
        LiveEventBus.get<String>("key_select_blind_list").observe(this) {
            selectTab(TAB_BLIND)
        }
    }

    override fun initView() {
        tabs.forEachIndexed { index, tab ->
            ViewVisibilityUtils.setOnClick(tab) { selectTab(index) }
        }
        ViewVisibilityUtils.setOnClick(mBinding.tvFloatingRoomCount) { ActivityNavigator.navigate(this, LiveRoomForFriendActivity::class.java) }
    }

    override fun initData() {
        selectTab(TAB_BLIND)
    }

    companion object {
        const val TAB_BLIND = 0
        const val TAB_NEAR = 1
        const val TAB_MESSAGE = 2
        const val TAB_MINE = 3
    }
}
