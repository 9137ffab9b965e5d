package unnamed

/**
 * The app's in-process event bus: screens register while they live and unregister when they end;
 * post hands an event to every registered subscriber that has a public onEvent method taking it.
 */
class EventDispatcher private constructor() {

    private val subscribers = LinkedHashSet<Any>()

    @Synchronized
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    @Synchronized
    fun isRegistered(subscriber: Any): Boolean = subscriber in subscribers

    fun post(event: Any) {
        val targets = synchronized(this) { subscribers.toList() }
        for (subscriber in targets) {
            subscriber.javaClass.methods
                .filter { it.name == "onEvent" && it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(event) }
                .forEach { it.invoke(subscriber, event) }
        }
    }

    companion object {
        private val default = EventDispatcher()

        @JvmStatic
        fun getDefault(): EventDispatcher = default

        @JvmStatic
        fun get(): EventDispatcher = default
    }
}
