/*
 * Holds its own copy of the songs and shows each one as a horizontal row: a weighted title, then
 * one text button per action name, created once per holder in the order of actions. Binding sets
 * the title and reattaches every button's click so it reports that action's name with the bound
 * song. setSongs replaces the whole list and redraws all rows.
 */
package com.pelviza.live.blinddate.page.live.ktv

import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity

/**
 * Songs as rows: the name and the singer; each named action (a word on the row's right, e.g. 点歌,
 * 删除, 换歌) tells the listener with the song.
 */
class SongListAdapter(
    private val actions: List<String>,
    private val onAction: (action: String, song: LiveMemberMusicEntity) -> Unit
) : RecyclerView.Adapter<SongListAdapter.Holder>() {

    /**
     * Public for reading; changing it directly without notifyDataSetChanged leaves the rows stale.
     */
    val songs = ArrayList<LiveMemberMusicEntity>()

    class Holder(val root: LinearLayout, val title: TextView, val buttons: List<TextView>) : RecyclerView.ViewHolder(root)

    fun setSongs(list: List<LiveMemberMusicEntity>) {
        songs.clear()
        songs.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(parent.context)
        root.layoutParams = RecyclerView.LayoutParams(-1, -2)
        val title = TextView(parent.context).apply { setTextColor(Color.DKGRAY) }
        root.addView(title, LinearLayout.LayoutParams(0, -2, 1f))
        val buttons = actions.map { name ->
            TextView(parent.context).apply {
                text = name
                setTextColor(Color.parseColor("#FFFB45EA"))
                setPadding(16, 8, 16, 8)
                root.addView(this)
            }
        }
        return Holder(root, title, buttons)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val song = songs[position]
        // A song with no singer shows only its name; otherwise it reads "name - singer".
        holder.title.text = if (song.singerName.isEmpty()) song.songName else "${song.songName} - ${song.singerName}"
        // Clicks are set on every bind because holders are reused; index i matches the order in
        // which the buttons were created from actions.
        holder.buttons.forEachIndexed { i, button -> button.setOnClickListener { onAction(actions[i], song) } }
    }

    override fun getItemCount(): Int = songs.size
}
