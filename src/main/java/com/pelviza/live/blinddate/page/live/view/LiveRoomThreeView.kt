/*
 * Lays out three seats, with "0" on top and "1" and "2" side by side below, plus a line of online
 * applicant counts. Seat.show sets or clears a seat's user, and initSeats and addGuest decide
 * which seat a ShortUserInfo lands on. bindSeatUser swaps a fresh SurfaceView into a seat's video
 * container. Taps go to one optional listener, split by whether the seat is empty.
 */
package com.pelviza.live.blinddate.page.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.widget.view.HeadView

/**
 * 三人麦位: the owner's seat ("0") on top, the male guest's ("1") and the female guest's ("2") below.
 * A seat shows its user's avatar, nickname and video view. Taps go to the listener: an empty seat
 * (apply / manage) or a seated user.
 */
class LiveRoomThreeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnThreeSeatClickListener {
        fun onEmptySeatClick(sex: String, position: String)
        fun onSeatUserTap(info: ShortUserInfo)
    }

    /**
     * Each seat stacks the video container at the back, a centered avatar over it and the name
     * along the bottom edge.
     */
    inner class Seat(val position: String) {
        val root = FrameLayout(context)
        val video = FrameLayout(context)
        val head = HeadView(context)
        val name = TextView(context)
        var user: ShortUserInfo? = null

        init {
            root.setBackgroundColor(Color.parseColor("#33000000"))
            root.addView(video, FrameLayout.LayoutParams(-1, -1))
            // 48dp converted to pixels from the screen density; for example, 96 px at density 2.
            val size = (48 * resources.displayMetrics.density).toInt()
            root.addView(head, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            name.setTextColor(Color.WHITE)
            name.gravity = Gravity.CENTER
            root.addView(name, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
            root.setOnClickListener {
                val u = user
                if (u == null) listener?.onEmptySeatClick(position, position) else listener?.onSeatUserTap(u)
            }
            show(null)
        }

        fun show(info: ShortUserInfo?) {
            // An entry with an empty userId leaves the seat empty.
            user = info?.takeIf { it.userId.isNotEmpty() }
            val u = user
            if (u == null) {
                video.removeAllViews()
                head.setPlaceholderAvatar()
                // Any position other than "0" and "1" gets the female label.
                name.text = when (position) { "0" -> "主持"; "1" -> "男嘉宾"; else -> "女嘉宾" }
            } else {
                if (u.avatarUrl.isNotEmpty()) head.setHeadUrl(u.avatarUrl) else head.setPlaceholderAvatar()
                name.text = u.nickName
            }
        }
    }

    private var listener: OnThreeSeatClickListener? = null
    val seats: List<Seat> = (0..2).map { Seat(it.toString()) }
    private val onlineText = TextView(context)

    init {
        orientation = VERTICAL
        // Weights 1 and 1 give the owner's seat and the guest row each half of the height the
        // count line leaves.
        addView(seats[0].root, LayoutParams(-1, 0, 1f))
        val line = LinearLayout(context)
        for (i in 1..2) line.addView(seats[i].root, LayoutParams(0, -1, 1f))
        addView(line, LayoutParams(-1, 0, 1f))
        onlineText.setTextColor(Color.WHITE)
        addView(onlineText, LayoutParams(-1, -2))
    }

    fun setOnThreeSeatClickListener(listener: OnThreeSeatClickListener?) {
        this.listener = listener
    }

    private fun seatAt(position: String) = seats.firstOrNull { it.position == position }

    /** Seat "0" holds the owner; the guests sit at the position their entry names. */
    fun initSeats(ownerUid: String, list: List<ShortUserInfo>) {
        // Every seat is rewritten: a seat with no matching entry is emptied, and among duplicates
        // the first entry wins.
        for (seat in seats) {
            seat.show(list.firstOrNull {
                if (seat.position == "0") it.userId == ownerUid && ownerUid.isNotEmpty() else it.position == seat.position && it.userId != ownerUid
            })
        }
    }

    fun addGuest(info: ShortUserInfo, ownerUid: String, self: Boolean) {
        val position = if (info.userId == ownerUid) "0" else info.position
        // A user already on another seat is emptied there first; the owner is always placed at
        // "0".
        seats.firstOrNull { it.user?.userId == info.userId && it.position != position }?.show(null)
        seatAt(position)?.show(info)
    }

    /**
     * Replaces any earlier view with a new full-size SurfaceView; an unknown position is ignored.
     */
    fun bindSeatUser(position: String, uid: Int) {
        val seat = seatAt(position) ?: return
        seat.video.removeAllViews()
        seat.video.addView(SurfaceView(context), FrameLayout.LayoutParams(-1, -1))
    }

    fun setOnLineMemberData(data: LiveRoomMemberData) {
        // Example: maleRequestNum 3 and femaleRequestNum 5 show "男3 女5".
        onlineText.text = "男${data.maleRequestNum} 女${data.femaleRequestNum}"
    }

    fun seatUser(position: String): ShortUserInfo? = seatAt(position)?.user
}
