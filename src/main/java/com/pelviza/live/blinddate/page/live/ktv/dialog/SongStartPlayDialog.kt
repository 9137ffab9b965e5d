/*
 * Shows a short-lived dialog announcing that a requested song has started playing. newInstance
 * stores the song payload as a Parcelable argument. initData reads it, shows the singer and song
 * names and avatars, and shows the chooser row only when a chooser nickname is present. It then
 * starts a timer that dismisses the dialog. Missing arguments toast and dismiss, while a missing
 * payload only toasts.
 */
package com.pelviza.live.blinddate.page.live.ktv.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelviza.live.blinddate.databinding.KtvDialogSongStartPlayBinding
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment
import unnamed.RxTimer
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 *desc   : 点播开始播放的弹窗
 */
class SongStartPlayDialog : BaseDialogFragment<KtvDialogSongStartPlayBinding>() {
    companion object {

        fun newInstance(playBean: PayloadKtvSongBean) = SongStartPlayDialog().apply {
            val bundle = Bundle()
            // initData reads the payload back under this same key.
            bundle.putParcelable("key_playing_song_bean", playBean)
            arguments = bundle
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KtvDialogSongStartPlayBinding {
        return KtvDialogSongStartPlayBinding.inflate(inflater)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        initBase()
        val data = arguments
        if (data == null) {
            ToastUtils.show("参数异常")
            dismiss()
            return
        }
        val payloadKtvSongBean = data.getParcelable<PayloadKtvSongBean>("key_playing_song_bean")
        // Unlike the missing-arguments case, this path leaves the dialog open with nothing filled
        // in.
        if (payloadKtvSongBean == null) {
            ToastUtils.show("数据异常")
            return
        }
        binding?.apply {
            ViewUtils.click(ivBack) { dismiss() }

            tvSingerName.setText(payloadKtvSongBean.singerName)
            tvSongName.text = "歌曲：${payloadKtvSongBean.songName}"
            // Each avatar URL gets an image-resize query appended, 200 for the singer and 100 for
            // the chooser; an empty URL leaves that head view unset.
            if (payloadKtvSongBean.singerAvatarUr.isNotEmpty()) {
                singerHeadView.setHeadUrl("${payloadKtvSongBean.singerAvatarUr}?x-oss-process=image/resize,m_lfit,h_200,w_200")
            }
            // The divider and the chooser container are shown or hidden together, based only on
            // the chooser nickname.
            if (payloadKtvSongBean.chooserNickName.isNotEmpty()) {
                ViewUtils.show(line)
                ViewUtils.show(containerBoss)
                tvChooserName.text = payloadKtvSongBean.chooserNickName
                if (payloadKtvSongBean.chooserAvatarUrl.isNotEmpty()) {
                    chooserHeadView.setHeadUrl("${payloadKtvSongBean.chooserAvatarUrl}?x-oss-process=image/resize,m_lfit,h_100,w_100")
                }
            } else {
                ViewUtils.hide(line)
                ViewUtils.hide(containerBoss)
            }
        }

        //4秒自动收起弹窗
        RxTimer.timer(4000)
            .doOnSubscribe { addSubscription(it) }
            .subscribe {
                // The timer subscription is registered through addSubscription; once an emitted
                // value is zero or below, all subscriptions are cleared and the dialog is
                // dismissed.
                if (it <= 0) {
                    clearSubscriptions()
                    dismiss()
                }
            }
    }

    override fun onRestoreState(state: Bundle?) {
    }

}
