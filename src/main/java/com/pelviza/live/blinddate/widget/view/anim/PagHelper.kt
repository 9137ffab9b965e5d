/*
 * Plays PAG animations in stacked PAGView overlays tied to a LifecycleOwner. setupPagViews must
 * run first: it places three full-size views in one container, and each request's type (1, 2 or 3)
 * picks a view and its own pending queue. enqueuePag plays at once when that view is idle and its
 * queue is empty, and otherwise queues the request. When an animation ends, the view's listener
 * posts a delayed handler message that clears the view and either plays the next queued request or
 * hides the view. Gift and room-entry requests first load the effect file and avatars, then swap
 * images and texts into the composition before playing, while URL and asset playback use their own
 * separate view and container.
 */
package com.pelviza.live.blinddate.widget.view.anim

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.lib.common.utils.LifecycleHandler
import com.njtonggong.ruhuo.live.R
import java.net.HttpURLConnection
import java.net.URL
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import unnamed.DensityUtils
import unnamed.ExecutorManager
import unnamed.GiftEffectManager
import unnamed.ImageLoader
import unnamed.LogUtils
import unnamed.PagAnimationListener
import unnamed.PagRequest
import unnamed.ScaleMode
import unnamed.extension
import unnamed.isNonEmpty
import unnamed.visible

/**
 * Registers itself as an observer of the owner's lifecycle in init, so onDestroy runs on
 * ON_DESTROY. Background avatar downloads post their results back through handler, which runs on
 * the main looper, before any request is built from them.
 */
class PagHelper(private val lifecycleOwner: LifecycleOwner) : LifecycleObserver {
    private var assetContainer: FrameLayout? = null
    private var mainContainer: FrameLayout? = null
    private var tempContainer: FrameLayout? = null
    /**
     * View for type-1 requests. It and pagView2 and pagView3 are created only by setupPagViews,
     * and enqueuePag drops requests of a type whose view is still null.
     */
    private var pagView1: PAGView? = null
    private var pagView3: PAGView? = null
    /**
     * View and container for playPagFromUrl; replaced on each call and torn down by message 12.
     */
    private var tempPagView: PAGView? = null
    private var pagView2: PAGView? = null
    private var assetPagView: PAGView? = null
    /**
     * Listeners are kept in fields so onDestroy and message 12 can remove the same instances that
     * were added.
     */
    private var tempListener: PagAnimationListener? = null
    private var listener3: PagAnimationListener? = null
    private var listener1: PagAnimationListener? = null
    private var listener2: PagAnimationListener? = null
    private var assetListener: PagAnimationListener? = null
    /**
     * Pending requests per type. A request is added and then removed by playPag when it starts, so
     * a queue holds only requests still waiting; an empty queue with a playing view means one
     * request is in progress.
     */
    private val queue1 = ArrayList<PagRequest>()
    private val queue3 = ArrayList<PagRequest>()
    private val queue2 = ArrayList<PagRequest>()

    // 1/2/3: a queued view finished playing; 11: the asset view finished; 12: the url view finished
    private val handler = LifecycleHandler(Looper.getMainLooper(), { msg ->
        when (msg.what) {
            // The message arrives 300 ms after the end callback; takeIf skips it if the view has
            // meanwhile started something else, for example when enqueuePag saw an idle view with
            // an empty queue and played directly.
            1 -> {
                pagView1?.takeIf { !it.isPlaying }?.let {
                    it.composition = null
                    it.flush()
                    // The finished composition is detached and flushed in both branches;
                    // releaseView then hides the view and frees its cache when nothing is waiting.
                    if (queue1.isNotEmpty()) {
                        playNextPagView1()
                    } else {
                        releaseView(it)
                    }
                }
            }
            2 -> {
                pagView2?.takeIf { !it.isPlaying }?.let {
                    it.composition = null
                    it.flush()
                    if (queue2.isNotEmpty()) {
                        playNextPagView2()
                    } else {
                        releaseView(it)
                    }
                }
            }
            3 -> {
                pagView3?.takeIf { !it.isPlaying }?.let {
                    it.composition = null
                    it.flush()
                    if (queue3.isNotEmpty()) {
                        playNextPagView3()
                    } else {
                        releaseView(it)
                    }
                }
            }
            // End of asset playback: the view is released and removed from its container, so a
            // later playAssetPag builds a new one.
            11 -> {
                assetPagView?.let { releaseView(it) }
                assetContainer?.removeAllViews()
            }
            12 -> {
                tempPagView?.let {
                    if (tempContainer != null) {
                        it.removeListener(tempListener)
                    }
                    releaseView(it)
                }
                tempContainer?.removeAllViews()
            }
            else -> {
            }
        }
        true
    }, lifecycleOwner)

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Fallback avatar used when an avatar URL is empty, fails to load or decodes to null; decoded
     * once per helper.
     */
    private val defaultAvatar: Bitmap = BitmapFactory.decodeResource(CustomApplication.getAppContext().resources, R.drawable.avatar_default)

    /**
     * Plays one animation outside the queues; each call clears the container and replaces
     * tempPagView. A URL rejected by isNonEmpty still clears the container but leaves the fields
     * untouched. A negative repeatCount becomes 1, and other values are passed as given. If
     * PAGFile.Load returns null, the view stays added with no composition and no end listener.
     */
    fun playPagFromUrl(pagContainer: FrameLayout, ctx: Context, pagUrl: String, repeatCount: Int) {
        if (pagContainer.childCount > 0) pagContainer.removeAllViews()
        if (!pagUrl.isNonEmpty()) {
            return
        }
        tempContainer = pagContainer
        pagContainer.visible()
        val params = ViewGroup.LayoutParams(-1, -1)
        tempPagView = PAGView(ctx)
        tempPagView?.setScaleMode(3)
        tempPagView?.setRepeatCount(if (repeatCount < 0) 1 else repeatCount)
        pagContainer.addView(tempPagView, params)
        PAGFile.Load(pagUrl)?.run {
            tempPagView?.composition = this
            tempListener = object : PagAnimationListener {
                override fun onAnimationEnd(view: PAGView) {
                    // Message 12 removes this listener, releases the view and empties
                    // tempContainer 300 ms after the end callback.
                    handler.sendEmptyMessageDelayed(12, 300)
                }
            }
            tempPagView?.addListener(tempListener)
            tempPagView?.play()
        }
    }

    /**
     * Starts the head of queue 3. playPag removes it from the queue, so repeated calls walk
     * through the queue one request per finished animation.
     */
    fun playNextPagView3() {
        if (queue3.isNotEmpty()) {
            playPag(queue3.first())
        }
    }

    /**
     * Same as playNextPagView3, for queue 1.
     */
    fun playNextPagView1() {
        if (queue1.isNotEmpty()) {
            playPag(queue1.first())
        }
    }

    /**
     * Same as playNextPagView3, for queue 2.
     */
    fun playNextPagView2() {
        if (queue2.isNotEmpty()) {
            playPag(queue2.first())
        }
    }

    /**
     * Loads the gift effect, then fetches both avatars on io threads. zip pairs the first bitmap
     * from each source, and the list order [from, to] becomes image indices 0 and 1 in
     * replaceContent. Any error still enqueues the effect as type 2 without bitmaps, which leaves
     * the file's images unchanged.
     */
    fun playGiftWithAvatars(fromAvatarUrl: String, toAvatarUrl: String, pagUrl: String) {
        if (pagUrl.isNotEmpty()) {
            if (pagUrl.isNonEmpty()) {
                GiftEffectManager.instance.loadEffect(pagUrl, object : GiftEffectManager.Callback {
                    @SuppressLint("CheckResult")
                    override fun onLoaded(giftLocalEffect: String, giftUrl: Any?) {
                        // The emitter only receives onNext; zip emits once both sources have
                        // produced one value each.
                        val fromAvatarSubject = Observable.create<Bitmap> { emitter ->
                            loadAvatarBitmap(fromAvatarUrl) {
                                emitter.onNext(it)
                            }
                        }
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                        val toAvatarSubject = Observable.create<Bitmap> { emitter ->
                            loadAvatarBitmap(toAvatarUrl) {
                                emitter.onNext(it)
                            }
                        }
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                        val builder = PagRequest.Builder().apply {
                            type = 2
                            path = giftLocalEffect
                        }
                        Observable.zip(fromAvatarSubject, toAvatarSubject, { t1, t2 -> arrayListOf(t1, t2) })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<ArrayList<Bitmap>> {
                                    builder.bitmaps = it
                                    enqueuePag(builder.build())
                                }, Consumer<Throwable> {
                                    enqueuePag(builder.build())
                                })
                    }
                })
            }
        }
    }

    /**
     * Builds a type-3 request: image slot 0 gets the avatar, and the first two text layers get the
     * nickname and a fixed entry phrase. An empty avatarUrl, a failed load or a null result falls
     * back to defaultAvatar, so once the effect loads, a request is enqueued in every branch.
     */
    fun playRoomEntry(avatarUrl: String, nickName: String, pagUrl: String, fullScreen: String) {
        // Only the exact string "0" selects SCALE; any other value, including an empty one, is
        // full screen. The mode is stored in the request; buildPagFile uses it to pick the matrix
        // and playPag uses it to set the view's scale mode.
        val mode = if (fullScreen != "0") {
            ScaleMode.FULL
        } else {
            ScaleMode.SCALE
        }
        if (pagUrl.isNonEmpty()) {
            GiftEffectManager.instance.loadEffect(pagUrl, object : GiftEffectManager.Callback {
                override fun onLoaded(giftLocalEffect: String, giftUrl: Any?) {
                    if (avatarUrl.isNotEmpty()) {
                        ImageLoader.loadBitmap(CustomApplication.getAppContext(), avatarUrl, object : ImageLoader.Callback<Bitmap?>() {
                            // An error is routed to onSuccess with the default avatar, so both
                            // outcomes share one builder path.
                            override fun onError(e: Throwable) = onSuccess(defaultAvatar)
                            override fun onSuccess(result: Bitmap?) {
                                val bitmap = result ?: defaultAvatar
                                val builder = PagRequest.Builder().apply {
                                    path = giftLocalEffect
                                    type = 3
                                    scaleMode = mode
                                    this.bitmap = bitmap
                                    texts = arrayListOf(nickName, "进入了房间")
                                }
                                enqueuePag(builder.build())
                            }
                        })
                    } else {
                        val builder = PagRequest.Builder().apply {
                            path = giftLocalEffect
                            type = 3
                            scaleMode = mode
                            this.bitmap = defaultAvatar
                            texts = arrayListOf(nickName, "进入了房间")
                        }
                        enqueuePag(builder.build())
                    }
                }
            })
        }
    }

    /**
     * Type-1 request for a local file; nothing is fetched or replaced, and enqueuePag still checks
     * the extension.
     */
    fun playLocalPag(localPagPath: String) {
        if (localPagPath.isNonEmpty()) {
            val builder = PagRequest.Builder().apply {
                path = localPagPath
                type = 1
            }
            enqueuePag(builder.build())
        }
    }

    /**
     * Accepts only a non-empty path whose extension() equals "pag", then routes by type. It plays
     * at once only when the type's queue is empty and its view is idle; otherwise it appends, and
     * the end-of-animation message picks the request up later. A request whose type is not 1 to 3,
     * or whose view is not set up, matches no branch and is dropped.
     */
    fun enqueuePag(pagRequest: PagRequest) {
        when {
            pagRequest.path.isEmpty() -> return
            "pag" != pagRequest.path.extension() -> return
            pagRequest.type == 3 && pagView3 != null -> {
                if (queue3.isEmpty() && pagView3?.isPlaying == false) {
                    // Added before playPag, so playPag's remove leaves the queue empty while this
                    // request plays.
                    queue3.add(pagRequest)
                    playPag(pagRequest)
                } else {
                    queue3.add(pagRequest)
                }
            }
            pagRequest.type == 2 && pagView2 != null -> {
                if (queue2.isEmpty() && pagView2?.isPlaying == false) {
                    queue2.add(pagRequest)
                    playPag(pagRequest)
                } else {
                    queue2.add(pagRequest)
                }
            }
            pagRequest.type == 1 && pagView1 != null -> {
                if (queue1.isEmpty() && pagView1?.isPlaying == false) {
                    queue1.add(pagRequest)
                    playPag(pagRequest)
                } else {
                    queue1.add(pagRequest)
                }
            }
        }
    }

    /**
     * Hides the view and drops its composition and cache. The view stays in its container and can
     * be reused by a later playPag, which makes it visible again.
     */
    private fun releaseView(view: PAGView) {
        view.visibility = View.INVISIBLE
        view.freeCache()
        view.composition = null
        view.flush()
    }

    /**
     * An empty URL answers synchronously with defaultAvatar on the caller's thread. Otherwise the
     * download runs on ExecutorManager, and the result arrives through handler on the main looper.
     */
    private fun loadAvatarBitmap(url: String, success: (Bitmap) -> Unit) {
        if (url.isNotEmpty()) {
            ExecutorManager.getInstance().execute(Runnable {
                downloadAvatar(url, success)
            })
        } else {
            success(defaultAvatar)
        }
    }

    private fun downloadAvatar(url: String, success: (Bitmap) -> Unit) {
        // A fixed image-processing query string is appended to the avatar URL before fetching.
        val urla = URL("$url?x-oss-process=image/resize,m_lfit,h_240,w_240/circle,r_180/format,png")
        (urla.openConnection() as? HttpURLConnection)?.run {
            try {
                connectTimeout = 20000
                requestMethod = "GET"
                connect()
                // decodeStream returns null for data it cannot decode; that case and any exception
                // both deliver defaultAvatar once the connection object exists.
                inputStream.use { input ->
                    val bitmap = BitmapFactory.decodeStream(input)
                    handler.post {
                        success(bitmap ?: defaultAvatar)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.post {
                    success(defaultAvatar)
                }
            } finally {
                // disconnect runs in every outcome, and its own errors are ignored.
                try {
                    disconnect()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Stops and frees the three queued views and the URL view, removes their listeners, clears all
     * three queues and empties the main and URL containers. The asset view is handled only by
     * message 11.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        pagView1?.let {
            it.removeListener(listener1)
            it.stop()
            it.freeCache()
        }
        pagView3?.let {
            it.removeListener(listener3)
            it.removePAGFlushListener {  }
            it.stop()
            it.freeCache()
        }
        pagView2?.let {
            it.removeListener(listener2)
            it.stop()
            it.freeCache()
        }
        tempPagView?.let {
            it.removeListener(tempListener)
            it.composition = null
            it.stop()
            it.freeCache()
            it.flush()
        }
        lifecycleOwner.lifecycle.removeObserver(this)
        queue1.clear()
        queue3.clear()
        queue2.clear()
        try {
            mainContainer?.removeAllViews()
            tempContainer?.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the file, swaps content for types 2 and 3, then sets a matrix that scales the
     * composition to screen width; a screen width of 0 returns the file unscaled. Example for
     * SCALE: a 1080 screen and a 720×1280 video give a scale of 1.5. Scaling about (0, 640) moves
     * the top edge to -320, and the translate of (1.5*1280-1280)/2 = 320 brings it back to 0.
     */
    private fun buildPagFile(pagRequest: PagRequest): PAGFile? {
        val pagFile = PAGFile.Load(pagRequest.path) ?: return null
        try {
            if (pagRequest.type == 3 || pagRequest.type == 2) {
                replaceContent(pagFile, pagRequest)
            }
            val screenWidth = DensityUtils.getScreenWidth()
            if (screenWidth == 0) {
                return pagFile
            }
            val videoWidth = pagFile.width()
            val videoHeight = pagFile.height()
            val scale = screenWidth * 1.0f / videoWidth
            if (pagRequest.type == 3 && pagRequest.scaleMode === ScaleMode.SCALE) {
                val matrix = Matrix()
                matrix.postScale(scale, scale, 0f, videoHeight / 2f)
                matrix.postTranslate(0f, (scale * videoHeight - videoHeight) / 2)
                pagFile.setMatrix(matrix)
            } else {
                // Other requests scale about the centre. With the same numbers, x=0 maps to
                // 360-540 = -180, and the (1080-720)/2 = 180 shift returns it to 0, while y gets
                // the same 320 correction.
                val matrix = Matrix()
                matrix.postScale(scale, scale, videoWidth / 2f, videoHeight / 2f)
                matrix.postTranslate((screenWidth - videoWidth) / 2f, (scale * videoHeight - videoHeight) / 2)
                pagFile.setMatrix(matrix)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return pagFile
    }

    /**
     * Unknown types fall back to pagView1.
     */
    private fun selectPagView(type: Int): PAGView? {
        return when (type) {
            1 -> {
                pagView1
            }
            2 -> {
                pagView2
            }
            3 -> {
                pagView3
            }
            else -> pagView1
        }
    }

    /**
     * Builds the request and starts it on its type's view, then removes it from that type's queue
     * whether or not it started. If the file fails to load, an immediate message of the request's
     * type runs the same handling as a finished animation, so the next queued request is tried.
     */
    private fun playPag(pagRequest: PagRequest) {
        if (pagRequest.path.isNotEmpty()) {
            val pagFile = buildPagFile(pagRequest)
            if (pagFile == null) handler.sendEmptyMessageDelayed(pagRequest.type, 0)
            pagFile?.run {
                selectPagView(pagRequest.type)?.let { pag ->
                    handler.post {
                        pag.visibility = View.VISIBLE
                    }
                    pag.setRepeatCount(1)
                    // Only type 3 sets a scale mode per request. Types 1 and 2 keep the mode set
                    // in setupPagViews, and pagView3 keeps whatever the last type-3 request set.
                    if (pagRequest.type == 3) pag.setScaleMode(if (pagRequest.scaleMode === ScaleMode.SCALE) 2 else 3)
                    LogUtils.log(TAG, "播放 pag $pagRequest")
                    pag.composition = this
                    pag.play()
                }
            }
            when (pagRequest.type) {
                3 -> queue3.remove(pagRequest)
                2 -> queue2.remove(pagRequest)
                1 -> queue1.remove(pagRequest)
            }
        }
    }

    /**
     * Type 3 replaces image 0 with its single bitmap when present; type 2 replaces images in list
     * order and ignores bitmaps beyond numImages. Texts map by index in the same way, so for room
     * entry text 0 gets the nickname and text 1 the fixed phrase. An error is logged and stops
     * further replacement.
     */
    private fun replaceContent(pagFile: PAGFile, pagRequest: PagRequest) {
        try {
            val imageCount = pagFile.numImages()
            if (imageCount > 0) {
                val bitmap = pagRequest.bitmap
                if (pagRequest.type == 3 && bitmap != null) {
                    LogUtils.log(TAG, "进场替换头像")
                    pagFile.replaceImage(0, PAGImage.FromBitmap(bitmap))
                } else if (pagRequest.type == 2) {
                    for ((index, bit) in pagRequest.bitmaps.withIndex()) {
                        if (index < imageCount) {
                            pagFile.replaceImage(index, PAGImage.FromBitmap(bit))
                        }
                    }
                }
            }
            val textCount = pagFile.numTexts()
            if (textCount > 0 && pagRequest.texts.isNotEmpty()) {
                pagRequest.texts.withIndex().forEach { (index, value) ->
                    if (index < textCount) {
                        LogUtils.log(TAG, "进场替换文本 $value")
                        // The existing text data is fetched and only its text is changed, keeping
                        // the layer's other text properties.
                        val data = pagFile.getTextData(index)
                        data.text = value
                        pagFile.replaceText(index, data)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays a file from the app's assets once in its own view, outside the queues. The end
     * listener hides the view at once, and message 11 releases it and empties the container 300 ms
     * later.
     */
    fun playAssetPag(pagContainer: FrameLayout, ctx: Context, assetPagFileName: String) {
        if (pagContainer.childCount > 0) pagContainer.removeAllViews()
        assetContainer = pagContainer
        assetPagView = PAGView(ctx)
        assetPagView?.setRepeatCount(1)
        val params = ViewGroup.LayoutParams(-1, -1)
        pagContainer.addView(assetPagView, params)
        PAGFile.Load(ctx.assets, assetPagFileName)?.run {
            assetPagView?.composition = this
        }

        assetListener = object : PagAnimationListener {
            override fun onAnimationEnd(view: PAGView) {
                assetPagView?.visibility = View.INVISIBLE
                handler.sendEmptyMessageDelayed(11, 300)
            }
        }
        assetPagView?.addListener(assetListener)
        assetPagView?.play()
    }

    /**
     * Shorter aliases for setupPagViews, playLocalPag and playGiftWithAvatars.
     */
    fun attach(pagContainer: FrameLayout, ctx: Activity) = setupPagViews(pagContainer, ctx)
    fun play(localPagPath: String) = playLocalPag(localPagPath)
    fun playLoverBind(fromAvatarUrl: String, toAvatarUrl: String, pagPath: String) = playGiftWithAvatars(fromAvatarUrl, toAvatarUrl, pagPath)

    /**
     * Must run before enqueuePag accepts anything. It clears the container and adds the views in
     * the order 3, 1, 2, so pagView2 is drawn on top and pagView3 at the bottom. pagView3 gets its
     * scale mode per request in playPag instead of here.
     */
    fun setupPagViews(pagContainer: FrameLayout, ctx: Activity) {
        mainContainer = pagContainer
        if (pagContainer.childCount > 0) pagContainer.removeAllViews()
        val params = ViewGroup.LayoutParams(-1, -1)
        pagView3 = PAGView(ctx)
        pagContainer.addView(pagView3, params)
        pagView1 = PAGView(ctx)
        pagContainer.addView(pagView1, params)
        pagView1?.setScaleMode(3)
        pagView2 = PAGView(ctx)
        pagContainer.addView(pagView2, params)
        pagView2?.setScaleMode(3)

        // Each end listener hides its view at once and, 300 ms later, sends the message numbered
        // like its type, which either plays the next queued request or releases the view.
        listener3 = object : PagAnimationListener {
            override fun onAnimationEnd(view: PAGView) {
                pagView3?.visibility = View.INVISIBLE
                pagView3?.let {
                    handler.sendEmptyMessageDelayed(3, 300)
                }
            }
        }
        pagView3?.addListener(listener3)

        listener1 = object : PagAnimationListener {
            override fun onAnimationEnd(view: PAGView) {
                pagView1?.visibility = View.INVISIBLE
                pagView1?.let {
                    handler.sendEmptyMessageDelayed(1, 300)
                }
            }
        }
        pagView1?.addListener(listener1)
        listener2 = object : PagAnimationListener {
            override fun onAnimationEnd(view: PAGView) {
                pagView2?.visibility = View.INVISIBLE
                pagView2?.let {
                    handler.sendEmptyMessageDelayed(2, 300)
                }
            }
        }
        pagView2?.addListener(listener2)
    }

    companion object {
        const val TAG = "PagHelper"
    }
}
