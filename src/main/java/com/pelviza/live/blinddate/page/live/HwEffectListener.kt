package com.pelviza.live.blinddate.page.live

/** A video effect's start, end and failure, as AnimView plays it. */
interface HwEffectListener {
    fun onVideoStart()
    fun onVideoComplete()
    fun onVideoFailed(errorInfo: Int, streamType: String)
}
