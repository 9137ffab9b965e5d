/*
 * Lays out seven seats in a vertical LinearLayout: seat "0" on top, and seats "1".."6" in two rows
 * of three. Each Seat owns its views, its seated ShortUserInfo, an RTC uid and a video-muted flag.
 * initSeats, refreshSeats and updateSeatUser all place users through Seat.show. Video, mic and
 * crown updates find their seat through seatOf, so they only reach users who are already seated.
 * Clicks go to one optional listener.
 */
package com.pelviza.live.blinddate.page.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.widget.view.HeadView
import com.njtonggong.ruhuo.live.R

/**
 * 七人麦位: the owner's seat ("0") on top, guests' seats "1".."6" in two rows of three. A seat shows
 * its user's avatar, nickname and mic state, and the video view bound to its uid. Taps go to the
 * listener: an empty seat, the avatar (user card), the gift and rose buttons, the gift rank (the
 * nickname), the mic icon and the leave button.
 */
open class LiveRoomSevenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnLiveSevenSeatItemViewClickListener {
        fun onSeatEmptyClick() {}
        fun onSeatEmptied(seatPosition: String) {}
        fun onSeatPositionSelected(position: String) {}
        fun onSeatAvatarClick(seatShortUserInfo: ShortUserInfo) {}
        fun onSeatGiftClick(seatShortUserInfo: ShortUserInfo) {}
        fun onSeatRoseClick(seatShortUserInfo: ShortUserInfo) {}
        fun onSeatGiftRankClick(seatShortUserInfo: ShortUserInfo) {}
        fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) {}
        fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) {}
        fun onSeatUserLeft(seatShortUserInfo: ShortUserInfo) {}
    }

    inner class Seat(val position: String) {
        val root = FrameLayout(context)
        val video = FrameLayout(context)
        val head = HeadView(context)
        val name = TextView(context)
        val mic = TextView(context)
        val gift = TextView(context)
        val rose = TextView(context)
        val leave = TextView(context)
        val crown = TextView(context)
        var user: ShortUserInfo? = null
        var uid: Int = 0
        var videoMuted = false

        /** The row under the avatar: the nickname, then the crown mark. */
        val nameRow = LinearLayout(context)

        init {
            root.setBackgroundColor(Color.parseColor("#33000000"))
            root.addView(video, FrameLayout.LayoutParams(-1, -1))
            // Top to bottom, none over another: the actions, the avatar (what height is left), the name row.
            val column = LinearLayout(context)
            column.orientation = VERTICAL
            val bar = LinearLayout(context)
            for ((v, t) in listOf(mic to "", gift to "礼物", rose to "玫瑰", leave to "下麦")) {
                v.text = t
                v.textSize = 12f
                v.gravity = Gravity.CENTER
                v.setTextColor(Color.WHITE)
                bar.addView(v, LayoutParams(0, -2, 1f))
            }
            column.addView(bar, LayoutParams(-1, -2))
            head.id = R.id.seatHead
            head.scaleType = ImageView.ScaleType.FIT_CENTER
            column.addView(head, LayoutParams(-1, 0, 1f))
            name.textSize = 12f
            name.setTextColor(Color.WHITE)
            name.gravity = Gravity.CENTER
            name.maxLines = 1
            nameRow.addView(name, LayoutParams(0, -2, 1f))
            crown.textSize = 12f
            crown.setTextColor(Color.YELLOW)
            nameRow.addView(crown, LayoutParams(-2, -2))
            column.addView(nameRow, LayoutParams(-1, -2))
            root.addView(column, FrameLayout.LayoutParams(-1, -1))
            // An empty seat fires three callbacks in this order: onSeatEmptyClick, onSeatEmptied,
            // then onSeatPositionSelected with this seat's position; a filled seat opens the user
            // card.
            root.setOnClickListener {
                val u = user
                if (u == null) {
                    listener?.onSeatEmptyClick()
                    listener?.onSeatEmptied(position)
                    listener?.onSeatPositionSelected(position)
                } else {
                    listener?.onSeatAvatarClick(u)
                }
            }
            // On an empty seat the avatar tap falls through to root, so it raises the empty-seat
            // callbacks as well.
            head.setOnClickListener { user?.let { listener?.onSeatAvatarClick(it) } ?: root.performClick() }
            gift.setOnClickListener { user?.let { listener?.onSeatGiftClick(it) } }
            rose.setOnClickListener { user?.let { listener?.onSeatRoseClick(it) } }
            name.setOnClickListener { user?.let { listener?.onSeatGiftRankClick(it) } }
            mic.setOnClickListener { user?.let { listener?.onSeatMuteChanged(it) } }
            leave.setOnClickListener { user?.let { listener?.onGuestStopRequested(it) } }
            show(null)
        }

        fun show(info: ShortUserInfo?) {
            // Captured before user is overwritten, to tell a new occupant from a refresh of the
            // same one.
            val previous = user?.userId
            user = info
            // An entry with an empty userId counts as no user, so it empties the seat.
            val filled = info != null && info.userId.isNotEmpty()
            if (!filled) {
                user = null
                uid = 0
                video.removeAllViews()
                head.setPlaceholderAvatar()
                // Example: seat "3" shows "3号麦", and seat "0" shows "主持".
                name.text = if (position == "0") "主持" else "${position}号麦"
                crown.text = ""
            } else {
                // The crown stays when the same user is shown again, so a refresh does not undo
                // setCrownData; a different user starts with no crown.
                if (info!!.userId != previous) crown.text = ""
                if (info.avatarUrl.isNotEmpty()) head.setHeadUrl(info.avatarUrl) else head.setPlaceholderAvatar()
                name.text = info.nickName
            }
            // INVISIBLE rather than GONE keeps the action bar's height, so the avatar keeps its
            // size on an empty seat.
            for (v in listOf(mic, gift, rose, leave)) v.visibility = if (filled) View.VISIBLE else View.INVISIBLE
            // The owner's seat has no 下麦: the owner closes the room instead.
            if (position == "0") leave.visibility = View.INVISIBLE
            updateMic()
        }

        fun updateMic() {
            mic.text = if (user?.muteMicrophone == true) "静音" else "麦"
        }
    }

    private var listener: OnLiveSevenSeatItemViewClickListener? = null
    val seats: List<Seat> = (0..6).map { Seat(it.toString()) }
    private var hasCrown = "0"

    init {
        orientation = VERTICAL
        // Weights 2, 1 and 1 give the owner's seat half the height and each guest row a quarter.
        addView(seats[0].root, LayoutParams(-1, 0, 2f))
        for (row in 0..1) {
            val line = LinearLayout(context)
            for (i in 1..3) line.addView(seats[row * 3 + i].root, LayoutParams(0, -1, 1f))
            addView(line, LayoutParams(-1, 0, 1f))
        }
    }

    fun setOnLiveSevenSeatItemViewClickListener(listener: OnLiveSevenSeatItemViewClickListener?) {
        this.listener = listener
    }

    protected fun seatAt(position: String) = seats.firstOrNull { it.position == position }

    /**
     * The isNotEmpty check stops an empty id from matching; empty seats have a null user and never
     * match.
     */
    protected fun seatOf(userId: String) = seats.firstOrNull { it.user?.userId == userId && userId.isNotEmpty() }

    /** Seat "0" always holds the owner; the others hold the users whose position names them. */
    fun initSeats(ownerUid: String, list: List<ShortUserInfo>, refresh: Boolean) {
        // With refresh, every seat is emptied first, which drops its video and crown, before the
        // list is applied.
        if (refresh) clearAllSeats()
        refreshSeats(list, ownerUid)
    }

    fun refreshSeats(list: List<ShortUserInfo>, ownerUid: String) {
        for (seat in seats) {
            val info = list.firstOrNull {
                // The owner entry goes only to seat "0", whatever its position; a guest needs the
                // exact position string, and the first match wins when two entries share one.
                if (seat.position == "0") it.userId == ownerUid && ownerUid.isNotEmpty() else it.position == seat.position && it.userId != ownerUid
            }
            // The video view is dropped only when the occupant changes, so a refresh with the same
            // user keeps its video.
            if (info?.userId != seat.user?.userId) seat.video.removeAllViews()
            seat.show(info)
        }
    }

    fun updateSeatUser(info: ShortUserInfo, ownerUid: String, self: Boolean) {
        val position = if (info.userId == ownerUid) "0" else info.position
        // A user already seated elsewhere is emptied there first, so nobody shows twice. Example:
        // a user on "2" whose position is now "5" leaves "2" empty and appears on "5"; if the
        // position names no seat, the old seat is still emptied.
        seatOf(info.userId)?.takeIf { it.position != position }?.show(null)
        seatAt(position)?.show(info)
    }

    /** The seats' users carry the crown order (list: the top givers, first = crowned when hasCrown is "1"). */
    fun setCrownData(hasCrown: String, list: List<GiftRankItem>?) {
        this.hasCrown = hasCrown
        for (seat in seats) seat.crown.text = ""
        // Rank entries with no seated user get no mark but still use up their index. Example:
        // hasCrown "0" with list [A, B] gives A "TOP1" and B "TOP2"; with "1", A gets "皇冠".
        list?.forEachIndexed { index, item ->
            seatOf(item.userId)?.crown.let { it?.text = if (index == 0 && hasCrown == "1") "皇冠" else "TOP${index + 1}" }
        }
    }

    fun crownText(userId: String): String = seatOf(userId)?.crown?.text?.toString() ?: ""

    /**
     * Any earlier view is replaced by a fresh SurfaceView that fills the seat; a position with no
     * seat is ignored.
     */
    fun bindLocalVideo(position: String, uid: Int) {
        val seat = seatAt(position) ?: return
        seat.uid = uid
        seat.video.removeAllViews()
        seat.video.addView(SurfaceView(context), FrameLayout.LayoutParams(-1, -1))
    }

    /**
     * Takes a userId string. A surface is added only if the seat has none, and the uid is parsed
     * from that string, or set to 0 when it is not a number.
     */
    fun refreshSeatVideo(uid: String) {
        val seat = seatOf(uid) ?: return
        if (seat.video.childCount == 0) {
            seat.uid = uid.toIntOrNull() ?: 0
            seat.video.addView(SurfaceView(context), FrameLayout.LayoutParams(-1, -1))
        }
        // Reapplies the remembered mute flag, so a reshown video stays hidden while muted.
        seat.video.visibility = if (seat.videoMuted) View.INVISIBLE else View.VISIBLE
    }

    fun videoView(userId: String): View? = seatOf(userId)?.video?.takeIf { it.childCount > 0 }?.getChildAt(0)

    fun removeSeatVideo(uid: String) {
        seatOf(uid)?.video?.removeAllViews()
    }

    fun updateVideoSize(info: ShortUserInfo?, uid: String, width: Int, height: Int) {
        seatOf(info?.userId ?: uid)?.video?.requestLayout()
    }

    fun updateVideoMute(roomType: String, info: ShortUserInfo?, uid: String, muted: Boolean) {
        val seat = seatOf(info?.userId ?: uid) ?: return
        seat.videoMuted = muted
        seat.video.visibility = if (muted) View.INVISIBLE else View.VISIBLE
    }

    fun updateMicState(mute: Boolean, info: ShortUserInfo) {
        val seat = seatOf(info.userId) ?: return
        // Writes the flag into the seated ShortUserInfo itself, so isMicMuted and later updateMic
        // calls read it.
        seat.user?.muteMicrophone = mute
        seat.updateMic()
    }

    fun isMicMuted(userId: String) = seatOf(userId)?.user?.muteMicrophone == true

    fun clearSeat(userId: String, ownerUid: String, list: List<ShortUserInfo>) {
        val seat = seatOf(userId) ?: return
        if (seat.position == "0" && userId == ownerUid) return
        val left = seat.user
        seat.show(null)
        // The listener hears of the departure only after the seat is already empty; the owner on
        // seat "0" is never cleared this way.
        left?.let { listener?.onSeatUserLeft(it) }
    }

    fun clearAllSeats() {
        for (seat in seats) seat.show(null)
    }

    /** The user seated at a position, or null for an empty seat. */
    fun seatUser(position: String): ShortUserInfo? = seatAt(position)?.user
}
