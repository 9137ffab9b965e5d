/*
 * Builds the lyric panel in code: a song title line, the LrcView and a bar of four text buttons.
 * setRole, enableControl and disableControl store state and then call refresh, which is the only
 * place button visibility is set. The setters for the song only change the title and the stored
 * song. lrcRunning is a flag only: stopLrc and resumeLrc flip it without touching the LrcView.
 */
package com.pelviza.live.blinddate.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import io.agora.lrcview.LrcView

/**
 * The KTV room's lyric panel: the song and its singer, the lyric line (LrcView, id lrcView), and
 * the controls the role allows (the owner: song list, settings, stop; the singer: music settings
 * and stop; listeners: the song list only). Without control the buttons are off.
 */
class LrcControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class Role { Owner, Singer, Listener }

    interface OnLrcPanelClickListener {
        fun onSongListClick()
        fun onSettingClick()
        fun onStopSongClick()
        fun onMusicSettingClick()
        fun onProgressChanged(progress: Long)
        fun onStartTrackingTouch()
        fun onStopTrackingTouch()
    }

    val tvSong = TextView(context)
    val lrcView = LrcView(context).apply { id = R.id.lrcView }
    val tvSongList = TextView(context)
    val tvSetting = TextView(context)
    val tvStop = TextView(context)
    val tvMusicSetting = TextView(context)

    private var role: Role = Role.Listener
    fun role(): Role = role
    var controlEnabled = false
        private set
    private var songBean: PayloadKtvSongBean? = null
    fun songBean(): PayloadKtvSongBean? = songBean
    private var music: LiveMemberMusicEntity? = null
    fun music(): LiveMemberMusicEntity? = music
    var lrcRunning = false
        private set
    private var listener: OnLrcPanelClickListener? = null

    init {
        orientation = VERTICAL
        tvSong.setTextColor(Color.WHITE)
        lrcView.setTextColor(Color.YELLOW)
        addView(tvSong)
        addView(lrcView)
        val bar = LinearLayout(context)
        // Each button gets an equal share of the bar's width: zero width, wrap-content height (-2)
        // and weight 1.
        for ((v, t) in listOf(tvSongList to "已点", tvSetting to "设置", tvStop to "切歌", tvMusicSetting to "调音")) {
            v.text = t
            v.setTextColor(Color.WHITE)
            bar.addView(v, LayoutParams(0, -2, 1f))
        }
        addView(bar)
        tvSongList.setOnClickListener { listener?.onSongListClick() }
        tvSetting.setOnClickListener { listener?.onSettingClick() }
        // The owner sees tvStop even without control, so this check is what keeps that tap from
        // reaching the listener.
        tvStop.setOnClickListener { if (controlEnabled) listener?.onStopSongClick() }
        tvMusicSetting.setOnClickListener { if (controlEnabled) listener?.onMusicSettingClick() }
        // Runs once at start, so the initial Listener role with control off hides settings, stop
        // and music setting.
        refresh()
    }

    fun setOnLrcPanelClickListener(listener: OnLrcPanelClickListener) {
        this.listener = listener
    }

    fun setRole(role: Role) {
        this.role = role
        refresh()
    }

    fun enableControl() {
        controlEnabled = true
        refresh()
    }

    fun disableControl() {
        controlEnabled = false
        refresh()
    }

    fun setSongBean(bean: PayloadKtvSongBean) {
        songBean = bean
        tvSong.text = "${bean.songName} - ${bean.singerName}"
    }

    fun setMusic(entity: LiveMemberMusicEntity) {
        music = entity
        tvSong.text = "${entity.songName} - ${entity.singerName}"
    }

    /** A singer the room synced over the data stream. */
    fun startSong(bean: PayloadKtvSongBean) {
        songBean = bean
        // Unlike setSongBean, the title here uses the custom singer fields, and lrcRunning turns
        // on.
        tvSong.text = "${bean.customSingerSongName} - ${bean.customSingerNickName}"
        lrcRunning = true
    }

    /** How many songs the room has chosen, on the song-list button. */
    fun setHadChosenSongNum(num: String) {
        // An empty string or "0" shows the bare label. "3" shows the label followed by 3.
        tvSongList.text = if (num.isEmpty() || num == "0") "已点" else "已点$num"
    }

    fun clearSongPanel() {
        music = null
        songBean = null
        tvSong.text = ""
        lrcView.reset()
        // disableControl also calls refresh, so clearing the panel hides the controls that need
        // control.
        disableControl()
    }

    fun stopLrc() {
        lrcRunning = false
    }

    fun resumeLrc() {
        lrcRunning = true
    }

    /** Shows the controls the role and the control state allow. */
    fun refresh() {
        tvSetting.visibility = if (role == Role.Owner) View.VISIBLE else View.GONE
        // Owner with control: settings, stop and music setting show. Owner without control:
        // settings and stop. Singer with control: stop and music setting. Singer without control,
        // and every Listener: none of the three. The song-list button is never hidden.
        val canStop = controlEnabled && role != Role.Listener
        tvStop.visibility = if (canStop || role == Role.Owner) View.VISIBLE else View.GONE
        tvMusicSetting.visibility = if (canStop) View.VISIBLE else View.GONE
    }
}
