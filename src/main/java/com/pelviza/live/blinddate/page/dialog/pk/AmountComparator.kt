/*
 * Sorts PKMemberItem lists by amount descending; swapping o1 and o2 in compareTo reverses the
 * natural order.
 */
package com.pelviza.live.blinddate.page.dialog.pk

import com.pelviza.live.blinddate.entity.live.PKMemberItem

import java.util.Comparator

// Orders items by amount, highest first
class AmountComparator: Comparator<PKMemberItem> {
    override fun compare(o1: PKMemberItem, o2: PKMemberItem): Int {
        return o2.amount.compareTo(o1.amount)
    }
}
