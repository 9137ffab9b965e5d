package com.pelviza.live.stub

/** Hands the back-end stand-in's private IM events (the 1v1 call invite) to the test: (userId, envelope JSON). */
object CallHost {
    fun wireIm(sink: (String, String) -> Unit) {
        CallPaths.userImSink = java.util.function.BiConsumer { userId, json -> sink(userId, json) }
    }
}
