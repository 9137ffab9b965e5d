package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.view.View
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.page.dialog.pk.AuctionPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPkResultDialog
import com.pelviza.live.blinddate.page.dialog.pk.SinglePKUserListDataDialog
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.EnterAnimBean
import unnamed.FormatUtils
import unnamed.LiveEventListener
import unnamed.LogUtils
import unnamed.RxTimer
import unnamed.TimeUtils
import unnamed.gone
import unnamed.invisible
import unnamed.tv2
import unnamed.visible

abstract class BaseLiveAngelActivity : BaseLiveActivity(), LiveEventListener {
    val extraParams = hashMapOf<String, String>()
    lateinit var mBinding: ActivityBaseLiveAngelBinding

    override fun getContentViewOrLayoutId(): Any {
        // mBinding is created here. Reading it before this runs throws
        // UninitializedPropertyAccessException.
        mBinding = ActivityBaseLiveAngelBinding.inflate(layoutInflater)
        return mBinding.root
    }

    fun sendRoomEnterNotice() {
        liveViewModel.sendRoomEnterNotice(roomName)
    }

    override fun setLiveState(visible: Int) {
        mBinding.sevenView.visibility = visible
        mBinding.bottomViewsContainerBinding.bottomBar.visibility = visible
        mBinding.liveChatView.visibility = visible
        mBinding.tvOnlineMore.visibility = visible
        mBinding.flApplyContainer.visibility = visible
        mBinding.bannerContainer.visibility = visible
        mBinding.clAngleRule.visibility = visible
        mBinding.clAngelRank.visibility = visible
        mBinding.ivGoldRank.visibility = visible

        if (angelMode) {
            mBinding.llOwnerApplyList.visible()
            mBinding.llGuestApplyEnter.gone()
            mBinding.ivUpgrade.visible()
        } else {
            mBinding.llOwnerApplyList.gone()
            mBinding.llGuestApplyEnter.visible()
            mBinding.ivUpgrade.gone()
        }
        // 显示日星
        if (roomTitle.isNotEmpty() && starStreamUrl.isNotEmpty()) {
            if (visible == View.VISIBLE) {
                mBinding.containerDayStar.visible()
            }
        }
    }

    override fun showErrorState(errorMessage: String) {
        mBinding.liveChatView.visibility = View.INVISIBLE
        // The gone() calls after setLiveState replace its INVISIBLE for those views, so they also
        // stop taking up layout space.
        setLiveState(View.INVISIBLE)
        mBinding.liveRoomStateView.visible()
        mBinding.liveRoomStateView.text = errorMessage
        mBinding.giftSeriesView.gone()
        mBinding.bannerContainer.gone()
        mBinding.containerDayStar.gone()
        mBinding.onlineRecycler.invisible()
    }

  override fun showAnim(enterAnimBean: EnterAnimBean) {
    // Type "1" plays on the big view. Any other value uses the normal view.
    val isBigWidget = enterAnimBean.animType == "1"
    if (isBigWidget) {
      mBinding.enterSevenAnimBigView.setAnimFinishListener(object :
        EnterAnimView.OnAnimFinishListener {
        override fun onFinish() {
          // The finished animation is taken off the head of animQueue before the next one starts,
          // so the head is always the one playing. The emptiness check avoids an
          // IndexOutOfBoundsException.
          if (animQueue.isNotEmpty()) {
            animQueue.removeAt(0)
          }
          showNextAnim()
        }
      })
      mBinding.enterSevenAnimBigView.enqueue(enterAnimBean)
    } else {
      mBinding.enterSevenAnimView.setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
        override fun onFinish() {
          if (animQueue.isNotEmpty()) {
            animQueue.removeAt(0)
          }
          showNextAnim()
        }
      })
      mBinding.enterSevenAnimView.enqueue(enterAnimBean)
    }
  }

  override fun onSeatRefresh(queuePosition: Int) {
    // refreshSeats touches views, so the work is posted to the main thread. If the call is already
    // on it, the work runs at once.
    runOnUiThread {
      refreshOwnerSeat(angelMode)
    }
  }

  fun refreshOwnerSeat(isAngelMode: Boolean) {
    // An empty list leaves the seats in their previous state instead of clearing them.
    if (onMicUsers.isNotEmpty()) {
      mBinding.sevenView.refreshSeats(ownerId, onMicUsers, isAngelMode)
    }
  }

  fun requestRoomInfo() {
    // With an empty roomName, no request is sent.
    if (roomName.isNotEmpty()) {
      liveViewModel.requestRoomInfo(roomName)
    }
  }

  @SuppressLint("CheckResult")
  override fun onJoinChannel() {
    super.onJoinChannel()
    mBinding.liveRoomStateView.gone()
    // 非房主进房后 60 秒计时
    if (ownerId != AppUserState.getUserId() && roomFlag != "1") {
      // Rooms with roomFlag "1" also skip this timer. The subscription is handed to
      // bindJoinTimerDisposable, and the tick goes to onJoinTimerFinish.
      RxTimer.timer(60L).n {
        bindJoinTimerDisposable(it)
      }.H {
        onJoinTimerFinish(it)
      }
    }
  }

  fun shareLiveRoom() {
    liveViewModel.shareLiveRoom(roomName)
    //友盟分享直播间
    val map = HashMap<String, Any>()
    map["fjTime"] = TimeUtils.getFjStaticTime()
    map["roomType"] = roomType
    MobclickAgent.onEventObject(this, "event_shareLiveRoom", map)
  }

  override fun onChannelJoined() {
    waitingUsers.forEachIndexed { index, shortUserInfo ->
      mBinding.sevenView.setSeatUser(shortUserInfo.position, shortUserInfo.userId.toInt())
    }
  }

  var blueTeamMembers: ArrayList<PKMemberItem>

  @SuppressLint("CheckResult")
  fun updatePkState(data: GoldPKData) {
    // Both fields are overwritten from the incoming data before any check, so every comparison
    // below uses the new state, not the previous one.
    pkType2 = data.pkType
    pkRoomId = data.pkStatus
    val userPkData = data.userPkData
    //是否结束了PK
    if (pkType2.isEmpty() && pkRoomId.isEmpty()) {
      mBinding.sevenView.resetPk()
      mBinding.containerAuction.gone()
      mBinding.containerPKMulti.gone()
      mBinding.rankLeftHead1.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankLeftHead2.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankLeftHead3.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankRightHead1.setHeadUrl(R.drawable.ic_blue_empty_seat)
      mBinding.rankRightHead2.setHeadUrl(R.drawable.ic_blue_empty_seat)
      mBinding.rankRightHead3.setHeadUrl(R.drawable.ic_blue_empty_seat)
      if (ownerId == AppUserState.getUserId()) {
        mBinding.containerPkTime.visible()
        mBinding.containerStartPk.visible()
        mBinding.containerPKing.gone()
      } else {
        mBinding.containerPkTime.gone()
      }
    }

    //PK结束
    if (pkRoomId == pkRoomId2) {
      // The countdown and any open member-list dialog are closed first, so none outlives the
      // finished PK.
      countdownDisposable?.dispose()
      //PK结束关闭弹框
      singlePkUserListDialog?.dismiss()
      multiPkUserListDialog?.dismiss()
      auctionPkUserListDialog?.dismiss()
      if (pkType2 == "SINGLE" || pkType2 == "GROUP") {
        pkCountDownSeconds = 0
        mBinding.sevenView.finishPk(pkType2, userPkData)
        if (pkType2 == "GROUP") {
          MultiPkResultDialog.newInstance(userPkData, data.pkType).show(supportFragmentManager)
        }
        if (ownerId == AppUserState.getUserId()) {
          mBinding.containerPkTime.visible()
          mBinding.containerStartPk.visible()
          mBinding.containerPKing.gone()
        } else {
          mBinding.containerPkTime.gone()
        }
        mBinding.containerPKMulti.gone()
        mBinding.rankLeftHead1.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankLeftHead2.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankLeftHead3.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankRightHead1.setHeadUrl(R.drawable.ic_blue_empty_seat)
        mBinding.rankRightHead2.setHeadUrl(R.drawable.ic_blue_empty_seat)
        mBinding.rankRightHead3.setHeadUrl(R.drawable.ic_blue_empty_seat)

      } else if (pkType2 == "AUCTION") {
        mBinding.sevenView.finishPk(pkType2, userPkData)
        mBinding.containerAuction.gone()
        mBinding.containerPKMulti.gone()
        mBinding.containerPKing.gone()
        mBinding.tvPkTime.gone()

        if (ownerId == AppUserState.getUserId()) {
          mBinding.containerPkTime.visible()
          mBinding.containerStartPk.visible()
          mBinding.ivActiveIng.setImageResource(R.drawable.text_auctioning)
        } else {
          mBinding.containerPkTime.gone()
        }
        mBinding.auctionRightHead1.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.auctionRightHead2.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.auctionRightHead3.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.tvAuctionTopRose1.text = "0"
        mBinding.tvAuctionTopRose1.gone()
        mBinding.tvAuctionTopRose2.text = "0"
        mBinding.tvAuctionTopRose2.gone()
        mBinding.tvAuctionTopRose3.text = "0"
        mBinding.tvAuctionTopRose3.gone()

      }
    } else if (pkRoomId == pkStartStatus && (pkType2 == "SINGLE" || pkType2 == "GROUP")) {
      mBinding.containerPkTime.visible()
      mBinding.containerStartPk.gone()
      mBinding.containerPKing.visible()
    }

    if (pkType2 == "AUCTION") {
      if (pkRoomId == pkStartStatus) {
        mBinding.sevenView.updatePk(onMicUsers, userPkData, pkType2, pkRoomId)
        mBinding.containerPKMulti.gone()
        mBinding.containerAuction.visible()
        mBinding.containerPkTime.visible()
        mBinding.containerStartPk.gone()
        mBinding.containerPKing.visible()
        mBinding.ivActiveIng.setImageResource(R.drawable.text_auctioning)
        mBinding.tvPkTime.text = ""
        mBinding.tvPkTime.gone()
        mBinding.tvAuctionRelation.text = data.auctionRelation
        mBinding.tvAuctionDuration.text = data.auctionDuration + "天"
        mBinding.tvAuctionPrice.text = data.auctionStartingPrice.toString() + "玫瑰"
        auctionStartingPrice = data.auctionStartingPrice
        // The list is replaced wholesale on each auction update, not merged.
        auctionSenderList.clear()
        auctionSenderList.addAll(data.senderPkData)

        // Sorting by amount, highest first, puts every sender below the starting price after all
        // who reached it, so the three slots fill from the first one. With price 100 and amounts
        // 50, 300, 120, slots 1 and 2 get 300 and 120, and slot 3 is left untouched.
        val list = data.senderPkData.sortedByDescending { it.amount }
        list.forEachIndexed { index, pkMemberItem ->
          if (pkMemberItem.amount >= data.auctionStartingPrice) {
            if (index == 0) {
              mBinding.auctionRightHead1.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose1.visible()
              mBinding.tvAuctionTopRose1.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
            if (index == 1) {
              mBinding.auctionRightHead2.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose2.visible()
              mBinding.tvAuctionTopRose2.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
            if (index == 2) {
              mBinding.auctionRightHead3.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose3.visible()
              mBinding.tvAuctionTopRose3.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
          }
        }
      }
    } else if (pkType2 == "SINGLE" || pkType2 == "GROUP") {
      // pkMembers is replaced with this update's data, not appended to.
      pkMembers.clear()
      pkMembers.addAll(data.userPkData)
      val pkEndTime = data.pkEndTime
      mBinding.ivActiveIng.setImageResource(R.drawable.ic_pking)
      if (pkRoomId == pkStartStatus) {
        LogUtils.log(simpleName2, "mSeatUserInfoList=${onMicUsers.size}")
        mBinding.sevenView.updatePk(onMicUsers, userPkData, pkType2, pkRoomId)
        if (pkEndTime.isNotEmpty()) {
          try {
            // If more time remains than createTime, the label stays hidden and no countdown
            // starts. A pkEndTime that does not match the pattern is caught below, and the label
            // is hidden.
            val seconds =
              TimeUtils.parseTime(pkEndTime, "yyyy-MM-dd HH:mm:ss") - TimeUtils.getCurrentTime()
            if (seconds > createTime) {
              mBinding.tvPkTime.gone()
            } else {
              mBinding.tvPkTime.visible()
              // A countdown starts only while pkCountDownSeconds is 0, so repeated start updates
              // for the same PK do not stack timers. The SINGLE/GROUP end branch sets it back to
              // 0.
              if (pkCountDownSeconds == 0L) {
                RxTimer.countDown(seconds).n {
                  bindPkEndDisposable(it)
                }.I(
                  {
                    onCountDownTick(it)
                  }, {
                    showLoadError(it)
                  })
              }
            }
          } catch (e: Exception) {
            mBinding.tvPkTime.gone()
            e.printStackTrace()
          }
        } else {
          mBinding.tvPkTime.gone()
        }
        if (data.pkType == "GROUP") {
          mBinding.containerPKMulti.visible()
          if (userPkData.isNotEmpty()) {
            // Red and blue totals feed the progress bar. Red senders of 30 and 20 against blue 40
            // gives updateProgress(50, 40). An empty list leaves the bar as it was.
            val sum1 =
              userPkData.filter { it.pkUserGroup == "REDGROUP" }.map { it.amount }.sum()
            val sum2 = userPkData.filter { it.pkUserGroup == "BLUEGROUP" }.map { it.amount }.sum()
            mBinding.pkpb.updateProgress(sum1, sum2)
          }
          // Only the first three top senders get a head. Extra entries are ignored, and missing
          // ones keep whatever the seat showed before.
          data.redGroupTopSender.forEachIndexed { pdIndex, pkAvatar ->
            if (pdIndex == 0) {
              mBinding.rankLeftHead1.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 1) {
              mBinding.rankLeftHead2.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 2) {
              mBinding.rankLeftHead3.setHeadUrl(pkAvatar)
            }
          }

          data.blueGroupTopSender.forEachIndexed { pdIndex, pkAvatar ->
            if (pdIndex == 0) {
              mBinding.rankRightHead1.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 1) {
              mBinding.rankRightHead2.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 2) {
              mBinding.rankRightHead3.setHeadUrl(pkAvatar)
            }
          }
        } else if (data.pkType == "SINGLE") {
          mBinding.containerPKMulti.gone()
        }
      }
    }
  }

  var angelMode = false

  var pkMembers: ArrayList<PKMemberItem>
  var pkCountDownSeconds: Long = 0L
  val createTime: Long
  var auctionSenderList: ArrayList<PKMemberItem>
  var multiPkMembers: ArrayList<PKMemberItem>
  var singlePkUserListDialog: SinglePKUserListDataDialog? = null
  var multiPkUserListDialog: MultiPKUserListDataDialog? = null
  var auctionPkUserListDialog: AuctionPKUserListDataDialog? = null
  var countdownDisposable: tv2? = null
  var alertDialog: AlertDialog? = null
  var angelLivePresenter: AngelLivePresenter? = null
  var extraInfo = ""
  val pagHelper = PagHelper(this)
  var auctionStartingPrice = 0
  var pkType2 = ""
  var pkRoomId = ""
  val pkRoomId2: String
  val pkStartStatus: String
}
