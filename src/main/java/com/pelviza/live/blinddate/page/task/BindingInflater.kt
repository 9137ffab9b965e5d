/*
 * Holds the ActivityDayTaskBinding inflate function, which DayTaskActivity hands to its
 * CommonActivity base.
 */
package com.pelviza.live.blinddate.page.task

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityDayTaskBinding

val BindingInflater: (LayoutInflater) -> ActivityDayTaskBinding = ActivityDayTaskBinding::inflate
