/*
 * Shows a user's home page for the user id passed in the intent, loading the home-page data and
 * the auction relation once the observers in initData are attached. bindUser runs on every
 * homePageData emission: it redraws the header and rebuilds the decoration rows each time. isMine
 * compares the id with the logged-in user on each read, and it decides which of the chat, delete
 * and gift controls appear and which decorations are listed. A finished gift purchase reloads the
 * whole page so days and button states refresh, while deleting a friend only hides the delete
 * button.
 */
package com.pelviza.live.blinddate.page.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.mine.UserHomePageData
import com.pelviza.live.blinddate.page.mine.decorate.DecorateListActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.SexAgeView
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.AvatarUtils
import unnamed.ChatNavigator
import unnamed.click
import unnamed.gone
import unnamed.toast

/**
 * A user's home page (api/user/userHomePage, api/user/userAuctionRelation): avatar with its frame,
 * nickname, id, sex and age, signature, auction relation and the gift walls. On one's own page the
 * decorations owned; on another's, a private chat with them, every decoration to give them (bought,
 * or renewed when they own it), and deleting them when they are a friend.
 */
class UserHomeActivity : CommonActivity<ViewBinding, ViewModelUser>({
    inflate(R.layout.activity_user_home, null).let { root -> ViewBinding { root } }
}) {

    // A missing extra becomes an empty id, and that empty id is then used for every load, chat and
    // purchase on this page.
    private val userId by lazy { intent.getStringExtra(KEY_USER_ID).orEmpty() }
    // Computed on each read rather than stored, so it always reflects the currently logged-in
    // user.
    private val isMine get() = userId == AppUserState.userId()
    // Filled by bindUser, so a chat started before the first data arrives passes an empty
    // nickname.
    private var nickName = ""

    override fun createViewModel() = ViewModelProvider(this)[ViewModelUser::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("个人主页")

    override fun initView() {
        findViewById<View>(R.id.tvGiftReceive).click { openGiftWall("RECEIVE") }
        findViewById<View>(R.id.tvGiftSend).click { openGiftWall("SEND") }
        findViewById<View>(R.id.tvChat).click { ChatNavigator.startPrivateChat(this, userId, nickName) }
        findViewById<View>(R.id.tvDeleteFriend).click {
            // The delete is sent only after the dialog is confirmed; its result comes back through
            // delFriendSuccess.
            AngelLivePresenter.showConfirmDialog(this, "确定删除该好友吗?", "删除好友", onConfirm = { model.deleteFriend(userId) })
        }
    }

    override fun initData() {
        model.homePageData.observe(this, ::bindUser)
        model.userAuctionRelation.observe(this) {
            // An empty relation shows the placeholder text instead of a blank label.
            findViewById<TextView>(R.id.tvAuctionRelation).text = "拍卖关系：" + it.relation.ifEmpty { "虚位以待" }
        }
        model.giftSent.observe(this) {
            "赠送成功".toast()
            // Reloads the page so the remaining days and the renew or buy state of each row follow
            // the purchase.
            model.loadUserHomePage(userId)
        }
        model.delFriendSuccess.observe(this) {
            "已删除好友".toast()
            // Only the button is hidden; the page data is not reloaded.
            findViewById<View>(R.id.tvDeleteFriend).gone()
        }
        model.loadUserHomePage(userId)
        model.loadUserAuctionRelation(userId)
    }

    private fun bindUser(data: UserHomePageData) {
        val head = findViewById<HeadViewLayer>(R.id.headViewLayer)
        // With no avatar URL, a default head chosen by sex is shown, still framed by the stroke
        // image.
        if (data.avatarUrl.isEmpty()) head.setDefaultHead(AvatarUtils.getDefaultAvatar(data.sex), data.avatarStrokeUrl)
        else head.setHeadUrl(data.avatarUrl, data.avatarStrokeUrl)
        nickName = data.nickName
        findViewById<TextView>(R.id.tvNickName).text = data.nickName
        findViewById<TextView>(R.id.tvUserId).text = "ID：" + data.userId
        findViewById<SexAgeView>(R.id.sexAgeView).bindSexAge(data.sex, data.age)
        findViewById<TextView>(R.id.tvSignature).text = data.signature.ifEmpty { "暂无签名!" }
        findViewById<View>(R.id.tvChat).visibility = if (isMine) View.GONE else View.VISIBLE
        // Shown only when the server's isFriend flag is "1" and the page belongs to someone else.
        findViewById<View>(R.id.tvDeleteFriend).visibility = if (data.isFriend == "1" && !isMine) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvDecorateTitle).text = if (isMine) "我的装扮" else "送TA装扮"
        val list = findViewById<LinearLayout>(R.id.llDecorate)
        // Cleared first because bindUser runs again on each reload, for example after a gift;
        // without this the rows would be duplicated.
        list.removeAllViews()
        // Your own page lists only owned items (days > 0), while another user's page lists every
        // item; for example, with items at 0 and 3 days, your own page shows one row and another
        // user's page shows two.
        for (item in data.decorateList.filter { !isMine || it.days > 0 }) {
            val row = layoutInflater.inflate(R.layout.item_decorate, list, false)
            Glide.with(row).load(item.iconUrl).into(row.findViewById(R.id.ivIcon))
            row.findViewById<TextView>(R.id.tvName).text = DecorateListActivity.label(item)
            row.findViewById<View>(R.id.tvUse).gone()
            row.findViewById<TextView>(R.id.tvBuy).apply {
                text = "送TA"
                visibility = if (isMine) View.GONE else View.VISIBLE
                // Buys DAYS days for the viewed user; the last argument is "1" when they already
                // own the item (a renewal) and "0" otherwise.
                click { model.buyDecorate(item.id, DecorateListActivity.DAYS, userId, if (item.days > 0) "1" else "0") }
            }
            list.addView(row)
        }
    }

    private fun openGiftWall(giftType: String) {
        // Passes the wall type (RECEIVE or SEND) and this page's user id as extras.
        ActivityNavigator.start(this, GiftWallActivity::class.java, Bundle().apply {
            putString("gift_type", giftType)
            putString(KEY_USER_ID, userId)
        })
    }

    companion object {
        const val KEY_USER_ID = "key_user_id"
        const val KEY_FROM_LOVER = "key_from_lover"

        @JvmStatic
        @JvmOverloads
        fun start(userId: String, context: Context, fromLover: Boolean = false) {
            context.startActivity(Intent(context, UserHomeActivity::class.java)
                .putExtra(KEY_USER_ID, userId)
                .putExtra(KEY_FROM_LOVER, fromLover))
        }

        @JvmStatic
        fun open(userId: String, context: Context) = start(userId, context)
    }
}
