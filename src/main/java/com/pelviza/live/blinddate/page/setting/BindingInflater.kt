/*
 * Holds the ActivitySettingSwitchBinding inflate function, which SettingSwitchActivity hands to
 * its CommonActivity base.
 */
package com.pelviza.live.blinddate.page.setting

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivitySettingSwitchBinding

val BindingInflater: (LayoutInflater) -> ActivitySettingSwitchBinding = ActivitySettingSwitchBinding::inflate
