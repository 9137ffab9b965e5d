/*
 * Shows seven PK seats (a host seat and six numbered seats) and lets the user mark anchors on
 * them, either as a single auction pick or as members of the red or blue group. updateAnchors
 * copies the incoming members, sets the selection cap from the select type and recounts existing
 * selections. Seat taps arrive through invoke, which the panel registers on every seat root, and
 * onSeatClicked changes the matching member's flags. refreshSeats then redraws and the listener
 * gets the updated list. The five view lists are parallel and indexed by seat, and refreshSeats
 * turns each member's position string into that index.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelviza.live.blinddate.databinding.ViewOrderSeatPkPanelBinding
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.njtonggong.ruhuo.live.R
import unnamed.ToastUtils
import unnamed.click
import unnamed.viewGone
import unnamed.viewInvisible
import unnamed.viewVisible

/**
 * Implements (View)->Unit so the panel itself can be handed to the click helper as the tap handler
 * for every seat.
 */
class OrderSeatPkPanel: LinearLayout, (View)->Unit {

    private lateinit var binding: ViewOrderSeatPkPanelBinding

    /**
     * Receives the panel's own member list after each tap, with customSelect and pkUserGroup
     * already updated.
     */
    fun interface OnSelectChangedListener {
        fun onSelectChanged(userList: ArrayList<PKMemberItem>)
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        // The layout is inflated into the panel itself, so the binding below is built from this
        // view rather than from a separate root.
        inflate(context, R.layout.view_order_seat_pk_panel, this)

        binding = ViewOrderSeatPkPanelBinding.bind(this@OrderSeatPkPanel)

        headViews.clear()
        nickNameViews.clear()
        positionLabelViews.clear()
        cornerMarkViews.clear()
        anchorList.clear()

        initViews()
    }

    private var listener: OnSelectChangedListener? = null

    /**
     * Number of members counted as selected for the current select type; updateAnchors recomputes
     * it and each tap moves it up or down.
     */
    private var selectedCount = 0

    private var selectType: String = ""

    /**
     * Selection cap: 1 for AUCTION and 6 for REDGROUP or BLUEGROUP; any other select type keeps
     * the previous value.
     */
    private var maxSelectCount = 1

    /**
     * Holds the latest members; taps mutate these items in place rather than replacing them.
     */
    private var anchorList: ArrayList<PKMemberItem> = ArrayList()

    private val headViews = ArrayList<HeadView>()

    private val nickNameViews = ArrayList<TextView>()

    private val positionLabelViews = ArrayList<TextView>()

    private val cornerMarkViews = ArrayList<TextView>()

    private val itemViews = ArrayList<View>()

    /**
     * Fills the parallel view lists in seat order, with index 0 for the host container and 1 to 6
     * for the numbered ones, then writes default labels and attaches taps. Calling it again
     * appends a second set of entries to each list.
     */
    fun initViews() {
        headViews.add(binding.ownerContainer.ivHead)
        headViews.add(binding.containerPos1.ivHead)
        headViews.add(binding.containerPos2.ivHead)
        headViews.add(binding.containerPos3.ivHead)
        headViews.add(binding.containerPos4.ivHead)
        headViews.add(binding.containerPos5.ivHead)
        headViews.add(binding.containerPos6.ivHead)

        nickNameViews.add(binding.ownerContainer.tvNickName)
        nickNameViews.add(binding.containerPos1.tvNickName)
        nickNameViews.add(binding.containerPos2.tvNickName)
        nickNameViews.add(binding.containerPos3.tvNickName)
        nickNameViews.add(binding.containerPos4.tvNickName)
        nickNameViews.add(binding.containerPos5.tvNickName)
        nickNameViews.add(binding.containerPos6.tvNickName)

        positionLabelViews.add(binding.ownerContainer.tvIndex)
        positionLabelViews.add(binding.containerPos1.tvIndex)
        positionLabelViews.add(binding.containerPos2.tvIndex)
        positionLabelViews.add(binding.containerPos3.tvIndex)
        positionLabelViews.add(binding.containerPos4.tvIndex)
        positionLabelViews.add(binding.containerPos5.tvIndex)
        positionLabelViews.add(binding.containerPos6.tvIndex)

        cornerMarkViews.add(binding.ownerContainer.tvRGB)
        cornerMarkViews.add(binding.containerPos1.tvRGB)
        cornerMarkViews.add(binding.containerPos2.tvRGB)
        cornerMarkViews.add(binding.containerPos3.tvRGB)
        cornerMarkViews.add(binding.containerPos4.tvRGB)
        cornerMarkViews.add(binding.containerPos5.tvRGB)
        cornerMarkViews.add(binding.containerPos6.tvRGB)

        itemViews.add(binding.ownerContainer.rootItemView)
        itemViews.add(binding.containerPos1.rootItemView)
        itemViews.add(binding.containerPos2.rootItemView)
        itemViews.add(binding.containerPos3.rootItemView)
        itemViews.add(binding.containerPos4.rootItemView)
        itemViews.add(binding.containerPos5.rootItemView)
        itemViews.add(binding.containerPos6.rootItemView)

        // Index 0 gets the host seat label and the others "N号麦", e.g. index 3 reads 3号麦; every
        // name starts as the no-user placeholder until refreshSeats fills it.
        positionLabelViews.forEachIndexed { index, item ->
            item.text = if (index == 0) "主持麦" else "${index}号麦"
        }
        nickNameViews.forEach {
            it.text = "暂无用户"
        }

        binding.ownerContainer.rootItemView.click(this)
        binding.containerPos1.rootItemView.click(this)
        binding.containerPos2.rootItemView.click(this)
        binding.containerPos3.rootItemView.click(this)
        binding.containerPos4.rootItemView.click(this)
        binding.containerPos5.rootItemView.click(this)
        binding.containerPos6.rootItemView.click(this)
    }

    fun setOnSelectChangedListener(l: OnSelectChangedListener) {
        this.listener = l
    }

    fun updateAnchors(anchorList: List<PKMemberItem>, selectType: String) {
        this.selectType = selectType
        when (selectType) {
            "AUCTION" -> {
                maxSelectCount = 1
            }
            "REDGROUP", "BLUEGROUP" -> {
                maxSelectCount = 6
            }
        }

        this.anchorList.clear()
        this.anchorList.addAll(anchorList)

        // Counts preselected members among the first seven that have no group or already belong to
        // this one. For example, with REDGROUP, selected members in RED, in BLUE and with no group
        // give a count of 2.
        selectedCount = 0
        // This loop reads the parameter, which holds the same items as the field it was just
        // copied into.
        anchorList.forEachIndexed { index, pkAnchorItem ->
            if (index < 7) {
                if(pkAnchorItem.customSelect) {
                    if(pkAnchorItem.pkUserGroup.isNullOrEmpty() || pkAnchorItem.pkUserGroup == selectType) {
                        selectedCount++
                    }
                }
            }
        }

        refreshSeats()
    }

    override fun invoke(p1: View) {
        onSeatClicked(p1)
    }

    fun onSeatClicked(view: View) {
        // Maps the tapped container id to a seat index; an unknown id falls back to the host seat,
        // index 0.
        val index: Int = when (view.id) {
            R.id.ownerContainer -> 0
            R.id.containerPos1 -> 1
            R.id.containerPos2 -> 2
            R.id.containerPos3 -> 3
            R.id.containerPos4 -> 4
            R.id.containerPos5 -> 5
            R.id.containerPos6 -> 6
            else -> 0
        }

        // Each member whose position string equals the seat index gets the toggle below.
        anchorList.forEach {
            if(it.position == index.toString()) {
                if (selectedCount < maxSelectCount) {
                    // In group mode a tap moves the member into or out of this group and shifts
                    // the count by one. For example, with REDGROUP and 2 of 6 chosen, tapping an
                    // unselected seat tags it REDGROUP and the count becomes 3.
                    if (selectType == "REDGROUP" || selectType == "BLUEGROUP") {
                        it.customAvailable = true
                        if (it.customSelect) {
                            it.customSelect = false
                            it.pkUserGroup = ""
                            selectedCount--
                        } else {
                            selectedCount++
                            it.customSelect = true
                            it.pkUserGroup = selectType
                        }
                    } else {
                        // In auction mode this branch runs with the count below the cap of 1, so a
                        // tap that selects sets the count straight to 1.
                        it.customSelect = !it.customSelect
                        if(it.customSelect) {
                            selectedCount = 1
                        }
                    }
                } else if(selectedCount == maxSelectCount && it.customSelect){
                    selectedCount--
                    it.customSelect = false
                    it.pkUserGroup = ""
                } else {
                    ToastUtils.showToast("最多只能选${maxSelectCount}个")
                }
            }
        }

        refreshSeats()

        // The listener gets the internal list itself, so any change it makes to the items carries
        // into the panel's later taps and redraws.
        listener?.onSelectChanged(anchorList)
    }

    /**
     * Redraws only seats that have a member among the first seven; other seats keep their current
     * look. Each member's position must parse as 0 to 6, or toInt or the list lookup throws.
     */
    fun refreshSeats(){
        anchorList.forEachIndexed{index, item ->
            if(index < 7) {
                val itemIndex = item.position.toInt()
                val name = nickNameViews[itemIndex]
                name.setTextColor(context.resources.getColor(R.color.color_333333))
                name.text = item.nickName
                headViews[itemIndex].setHeadUrl(item.avatarUrl)

                val iSelectedView = itemViews[itemIndex]
                val cornerMarkView = cornerMarkViews[itemIndex]

                val select = item.customSelect

                // Auction mode hides the side badge but keeps its space, and shows the pick
                // through the seat's selected state.
                if(selectType == "AUCTION") {
                    cornerMarkView.viewInvisible()
                    iSelectedView.isSelected = select
                } else {
                    // The member is already in the current group: the seat stays tappable and
                    // shows the red or blue side badge while selected.
                    if(item.pkUserGroup == selectType && !item.pkUserGroup.isNullOrEmpty()) {
                        iSelectedView.isEnabled = true
                        iSelectedView.isSelected = select

                        if (select) {
                            cornerMarkView.setBackgroundResource(R.drawable.shape_solid_ebad41_diagonal_6)
                            if (item.pkUserGroup == "REDGROUP") {
                                cornerMarkView.text = "红方"
                                cornerMarkView.viewVisible()
                            } else if (item.pkUserGroup == "BLUEGROUP") {
                                cornerMarkView.text = "蓝方"
                                cornerMarkView.viewVisible()
                            } else {
                                cornerMarkView.text = ""
                                cornerMarkView.viewGone()
                            }
                        } else {
                            cornerMarkView.text = ""
                            cornerMarkView.viewGone()
                        }
                    } else if(!item.pkUserGroup.isNullOrEmpty()) {
                        iSelectedView.isEnabled = false
                        cornerMarkView.setBackgroundResource(R.drawable.shape_solid_cccccc_diagonal_6)
                        if (item.pkUserGroup == "REDGROUP") {
                            cornerMarkView.text = "红方"
                            cornerMarkView.viewVisible()
                        } else if (item.pkUserGroup == "BLUEGROUP") {
                            cornerMarkView.text = "蓝方"
                            cornerMarkView.viewVisible()
                        }
                    } else {
                        iSelectedView.isEnabled = true
                        iSelectedView.isSelected = select
                        cornerMarkView.text = ""
                        cornerMarkView.viewGone()
                    }
                }
            }
        }
    }
}
