package com.pelviza.live.lib.common.widget.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pages of a fixed list of fragments; only the current one is resumed.
 */
open class FragmentPagerAdapter<T : Fragment>(fm: FragmentManager?, private val fragments: List<T>?) :
    androidx.fragment.app.FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getCount(): Int = fragments?.size ?: 0
}
