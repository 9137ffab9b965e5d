/*
 * newInstance splits the members into red and blue columns by pkUserGroup; a member in neither
 * group appears in neither column. title sums each column's amounts to name the winner. For
 * example, red 300 + 200 = 500 against blue 450 gives 红队胜利, and equal sums give 平局.
 */
package com.pelviza.live.blinddate.page.dialog.pk

import com.pelviza.live.blinddate.entity.live.PKMemberItem

/** 群举 PK 结果: the winning team (more roses received in total) over both teams' ranks. */
class MultiPkResultDialog : PkMemberListDialog() {

    var pkType = ""

    override fun title(): String {
        val red = columns.getOrNull(0)?.second?.sumOf { it.amount } ?: 0
        val blue = columns.getOrNull(1)?.second?.sumOf { it.amount } ?: 0
        return when {
            red > blue -> "红队胜利"
            blue > red -> "蓝队胜利"
            else -> "平局"
        }
    }

    companion object {
        fun newInstance(members: List<PKMemberItem>, pkType: String) = MultiPkResultDialog().also {
            it.pkType = pkType
            it.columns.add("红队" to members.filter { m -> m.pkUserGroup == "REDGROUP" })
            it.columns.add("蓝队" to members.filter { m -> m.pkUserGroup == "BLUEGROUP" })
        }
    }
}
