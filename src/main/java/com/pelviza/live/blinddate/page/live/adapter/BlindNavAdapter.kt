/*
 * A fragment pager adapter, built by passing null for both base-class constructor arguments.
 */
package com.pelviza.live.blinddate.page.live.adapter

import androidx.fragment.app.Fragment
import com.pelviza.live.lib.common.widget.adapter.FragmentPagerAdapter

class BlindNavAdapter protected constructor() : FragmentPagerAdapter<Fragment>(null, null)
