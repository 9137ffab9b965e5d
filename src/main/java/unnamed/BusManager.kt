package unnamed

/**
 * The screens registered for bus events while they live (BaseActivity registers on create and
 * unregisters on destroy).
 */
class BusManager private constructor() {

    private val subscribers = LinkedHashSet<Any>()

    fun register(subscriber: Any) {
        synchronized(subscribers) { subscribers.add(subscriber) }
    }

    fun unregister(subscriber: Any) {
        synchronized(subscribers) { subscribers.remove(subscriber) }
    }

    fun isRegistered(subscriber: Any): Boolean = synchronized(subscribers) { subscribers.contains(subscriber) }

    companion object {
        private val instance = BusManager()

        @JvmStatic
        fun getInstance(): BusManager = instance
    }
}
