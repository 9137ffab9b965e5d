// Stand-in for kotlinx.coroutines' internal assertion switch (ASSERTIONS_ENABLED in its Debug.kt),
// which the library keeps internal: CompactList asks it whether JVM assertions are on.
package unnamed

object Debug {
    fun assertionsEnabled(): Boolean = Debug::class.java.desiredAssertionStatus()
}
