/*
 * Accumulates elements in an inline wrapper that holds nothing, one bare element, or an ArrayList,
 * changing form as plus adds elements.
 */
package unnamed

/**
 * 持有单个元素或元素列表的轻量容器
 */
@JvmInline
value class CompactList<E>(private val holder: Any? = null) {

    operator fun plus(element: E): CompactList<E> {
        if (Debug.assertionsEnabled() && element is List<*>) {
            throw AssertionError()
        }
        return if (holder == null) {
            CompactList(element)
        } else if (holder is ArrayList<*>) {
            // The same ArrayList is changed in place, so earlier CompactList values sharing it
            // also see the new element.
            @Suppress("UNCHECKED_CAST")
            (holder as ArrayList<E>).add(element)
            CompactList(holder)
        } else {
            val result = ArrayList<E>(4)
            @Suppress("UNCHECKED_CAST")
            result.add(holder as E)
            result.add(element)
            CompactList(result)
        }
    }
}
