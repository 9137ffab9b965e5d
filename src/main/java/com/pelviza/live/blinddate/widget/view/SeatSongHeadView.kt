/*
 * Draws one seat avatar for a song screen, with a seat label, an optional song count and a
 * highlight style that follows the user's customKtvSelect flag. bindUserInfo stores the user and
 * fills the views. A tap on the view flips that stored user's flag, and handleUserSelected
 * restyles the seat and notifies the guest listener when the user has a non-empty userId.
 */
package com.pelviza.live.blinddate.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pelviza.live.blinddate.databinding.LayoutSeatSongHeadviewBinding
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.njtonggong.ruhuo.live.R
import unnamed.click
import unnamed.viewGone

class SeatSongHeadView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_seat_song_headview, this)
        binding = LayoutSeatSongHeadviewBinding.bind(this@SeatSongHeadView)

        // Tapping the seat toggles its KTV selection
        this@SeatSongHeadView.click {
            // The flag flips even for an empty seat, but handleUserSelected skips both styling and
            // the listener call when userId is empty.
            if (currentUserInfo != null) {
                currentUserInfo!!.customKtvSelect = !currentUserInfo!!.customKtvSelect
                handleUserSelected(currentUserInfo!!)
            }
        }
    }

    /**
     * The object passed to bindUserInfo; taps change its flag in place, so the caller's instance
     * sees the change.
     */
    private var currentUserInfo: ShortUserInfo? = null

    private val binding: LayoutSeatSongHeadviewBinding?

    interface OnGuestChangeListener {
        fun onGuestChanged(info: ShortUserInfo?)
    }

    private var guestChangeListener: OnGuestChangeListener? = null

    /**
     * SEND hides the song count and reports every bound occupied seat; PLAY shows the count and
     * reports only seats already flagged as selected.
     */
    enum class PageType {
        SEND, PLAY
    }

    @SuppressLint("SetTextI18n")
    fun bindUserInfo(shortUserInfo: ShortUserInfo, pageType: PageType) {

        currentUserInfo = shortUserInfo

        binding?.let { binding ->

            val position = shortUserInfo.position
            // Position "0" gets the host label, and other positions get the number plus 麦, e.g.
            // "3" gives 3麦.
            if (position == "0") {
                binding.tvPosition.text = "主持人"
            } else {
                binding.tvPosition.text = "${shortUserInfo.position}麦"
            }

            var songCount = shortUserInfo.customSongNumber
            if (pageType == PageType.PLAY) {
                // A null or empty song number is shown as x0.
                if (songCount.isNullOrEmpty()) {
                    songCount = "0"
                }
                binding.tvSongCount.text = "x${songCount}"
            } else {
                binding.tvSongCount.viewGone()
            }

            // An empty userId means no user on the seat: position "7" uses the same placeholder as
            // setItemSongCount, and other positions use the seat placeholder.
            if (shortUserInfo.userId.isEmpty()) {
                if (position == "7") {
                    binding.ivHead.setHeadUrl(R.drawable.ic_head_holder_all)
                } else {
                    binding.ivHead.setHeadUrl(R.drawable.ic_head_seat_holder)
                }
            } else {
                // Appends an OSS image-processing query that asks for the avatar resized to fit
                // within 100 by 100.
                binding.ivHead.setHeadUrl("${shortUserInfo.avatarUrl}?x-oss-process=image/resize,m_lfit,h_100,w_100")
            }

            if (pageType == PageType.SEND) {
                handleUserSelected(shortUserInfo)
            } else {
                // In PLAY mode an unselected user is not restyled, so the seat keeps whatever
                // highlight it last had.
                if (shortUserInfo.customKtvSelect) {
                    handleUserSelected(shortUserInfo)
                }
            }
        }
    }

    /**
     * Applies the same highlight styling as handleUserSelected, but without the userId check or
     * the listener call.
     */
    fun applyCustomSelectStyle(userInfo: ShortUserInfo) {
        binding?.let {
            if (userInfo.customKtvSelect) {
                it.ivHead.setStrokeColor(ContextCompat.getColor(context, R.color.color_FB45EA))
                it.tvPosition.setBackgroundResource(R.drawable.shape_solid_fb45ea_round_7)
            } else {
                it.ivHead.setStrokeColor(ContextCompat.getColor(context, R.color.color_381160))
                it.tvPosition.setBackgroundResource(R.drawable.shape_solid_634088_round_7)
            }
        }
    }

    private fun handleUserSelected(userInfo: ShortUserInfo) {
        if (userInfo.userId.isNotEmpty()) {
            guestChangeListener?.onGuestChanged(userInfo)
            binding?.let {
                if (userInfo.customKtvSelect) {
                    it.ivHead.setStrokeColor(ContextCompat.getColor(context, R.color.color_FB45EA))
                    it.tvPosition.setBackgroundResource(R.drawable.shape_solid_fb45ea_round_7)
                } else {
                    it.ivHead.setStrokeColor(ContextCompat.getColor(context, R.color.color_381160))
                    it.tvPosition.setBackgroundResource(R.drawable.shape_solid_634088_round_7)
                }
            }
        }
    }

    fun hidePosition() {
        binding?.tvPosition?.viewGone()
    }

    fun hideSongCount() {
        binding?.tvSongCount?.viewGone()
    }

    fun setInitPositionData(seatPosition: String) {
        binding?.let {
            it.tvPosition.text = "${seatPosition}麦"
        }
    }

    /**
     * Turns the view into a summary tile: it shows the count text, hides the seat label and uses
     * the shared placeholder avatar.
     */
    fun setItemSongCount(count: String) {
        binding?.let {
            it.tvSongCount.text = "x${count}"
            it.tvPosition.viewGone()
            it.ivHead.setHeadUrl(R.drawable.ic_head_holder_all)
        }
    }

    /**
     * 设置麦位选择回调
     */
    public fun setOnSelectGuestChangeListener(l: OnGuestChangeListener) {
        this.guestChangeListener = l
    }
}
