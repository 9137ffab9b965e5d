/*
 * Keeps a queue of entrance animations read from local SVGA files and plays them one at a time in
 * this view. enqueue drops beans whose path is not an existing file, and it starts decoding at
 * once only when the queue is empty and nothing is playing. A bean stays queued until its decode
 * succeeds or fails. The finish callback set in init calls playNext, which starts the head of the
 * queue or, once it is empty, notifies the finish listener.
 */
package com.pelviza.live.blinddate.widget.view.anim

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGALogger
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.io.File
import unnamed.DensityUtils
import unnamed.EnterAnimBean
import unnamed.LogUtils

/**
 * Plays queued entrance SVGA animations one after another.
 */
class EnterAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SVGAImageView(context, attrs) {
    private val TAG = "GiftView"
    private val svgaParser: SVGAParser = SVGAParser.shareParser()
    // 动画队列
    private val animQueue: ArrayList<EnterAnimBean> =
        java.util.ArrayList()
    private var animFinishListener: OnAnimFinishListener? = null

    init {
        val appContext = context.applicationContext
        svgaParser.init(appContext)
        SVGALogger.setLogEnabled(false)

        //设置是否动画结束之后清空画布
        fillMode = SVGAImageView.FillMode.Clear

        // Plays each animation once, so onFinished fires after a single pass and chains straight
        // into the next queued bean.
        loops = 1

        callback = object : SVGACallback {
            override fun onFinished() {
                // 播放下一个动画
                this@EnterAnimView.playNext()
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onRepeat() {
            }

            override fun onPause() {
            }
        }
    }

    /**
     * 动画入队
     */
    fun enqueue(animBean: EnterAnimBean) {
        // A path that does not exist or that names a directory is dropped silently and never
        // enters the queue.
        if (isMissingFile(animBean.path)) return

        // Playback starts here only if nothing is queued and no animation is running; otherwise the bean
        // waits in the queue for playNext.
        if (animQueue.isEmpty() && !isAnimating) {
            animQueue.add(animBean)
            start(animBean)
            return
        }
        animQueue.add(animBean)
    }

    /**
     * 效验路径
     *
     * @param path 本地地址
     * @return 是否是无效文件
     */
    private fun isMissingFile(path: String): Boolean {
        val file = File(path)
        return !file.exists() || file.isDirectory
    }


    /**
     * 强制停止动画
     */
    fun reset() {
        // After the queue is emptied, any later playNext finds nothing to start and only notifies
        // the listener.
        this.stopAnimation(true)
        animQueue.clear()
        clear()
    }

    /**
     * 播放下一个动画，如果有的话
     */
    private fun playNext() {
        // Example: with A playing and B queued, the end of A starts B. When B ends the queue is
        // empty, so the listener fires once for the whole run.
        if (animQueue.isEmpty()) {
            animFinishListener?.onFinish()
            return
        }

        start(animQueue[0])
    }

    fun setAnimFinishListener(animFinishListener: OnAnimFinishListener): EnterAnimView {
        this.animFinishListener = animFinishListener
        return this
    }

    /**
     * 动画出队，并开始播放动画
     */
    private fun start(animBean: EnterAnimBean) {
        if (animBean.path.isNullOrEmpty()) return
        val animBean1: EnterAnimBean = animBean
        // The bean stays queued while this decode is pending, which is why enqueue sees a
        // non-empty queue and only appends.
        svgaParser.decodeFromInputStream(FileInputStream(animBean.path ?: ""), animBean.path ?: "", object : SVGAParser.ParseCompletion {
            override fun onError() {
                LogUtils.log(TAG, "start() onError 播放出错")
                // The failed bean is removed first, so playNext moves on to the following bean
                // instead of retrying this one.
                animQueue.remove(animBean1)
                this@EnterAnimView.playNext()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                LogUtils.log(
                    TAG,
                    "start() onComplete 解析完成,开始播放  scaleMode=" + animBean1.scaleMode + ",measuredWidth=" + measuredWidth + " measuredHeight=" + measuredHeight
                )
                // With no dynamic texts and no image URL, the entity is set directly and playback
                // starts from frame 0, skipping the dynamic-entity setup.
                if (animBean1.dynamicTexts.isNullOrEmpty() && animBean1.imageUrl.isNullOrEmpty()) {
                    this@EnterAnimView.videoItem = videoItem
                    stepToFrame(0, true)
                    animQueue.remove(animBean1)
                    return
                }
                val dynamicEntity = SVGADynamicEntity()
                // One white 12dp paint is shared by every text. Each map key names a layer and its
                // value is the text drawn there. Pairs with an empty side are skipped.
                val textPaint = TextPaint()
                textPaint.color = Color.WHITE
                textPaint.textSize = DensityUtils.dp2px(12f)
                for (dynamicText in animBean1.dynamicTexts.entries) {
                    if (dynamicText.key.isNotEmpty() && dynamicText.value.isNotEmpty()) {
                        dynamicEntity.setDynamicText(dynamicText.value, textPaint, dynamicText.key)
                    }
                }
                // Query parameters ask the image server for a PNG that fits within 240 by 240 and
                // is cropped to a circle.
                if (animBean1.imageUrl.isNotEmpty() && animBean1.imageKey.isNotEmpty()) {
                    val path =
                        animBean1.imageUrl + "?x-oss-process=image/resize,m_lfit,h_240,w_240/circle,r_180/format,png"
                    dynamicEntity.setDynamicImage(path, animBean1.imageKey)
                }
                val drawable = SVGADrawable(
                    videoItem,
                    dynamicEntity
                )
                setImageDrawable(drawable)
                startAnimation()
                animQueue.remove(animBean1)
            }
        })
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // While an animation is running, the back key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAnimating) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returning false without calling super means neither this view nor its children get touches,
     * so they go to the views underneath.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        // 不拦截点击
        return false
    }

    interface OnAnimFinishListener {
        fun onFinish()
    }
}
