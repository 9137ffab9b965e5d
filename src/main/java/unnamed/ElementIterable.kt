package unnamed

import kotlinx.coroutines.channels.ChannelIterator as ElementIterator

/**
 * Marked operator so a for-loop can call iterator() directly.
 */
interface ElementIterable<E> {
    /**
     * 返回元素迭代器
     */
    operator fun iterator(): ElementIterator<E>
}
