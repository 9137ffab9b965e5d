/*
 * Lets implementers be looped over through a suspending ChannelIterator.
 */
package unnamed

import kotlinx.coroutines.channels.ChannelIterator

interface ElementIterable<E> {
    /**
     * 返回元素迭代器
     */
    operator fun iterator(): ChannelIterator<E>
}
