package unnamed

import android.content.res.Resources
import android.view.View
import android.widget.EditText

/** Clicks closer together than this count once (debounced clicks). */
private const val CLICK_INTERVAL_MS = 500L

fun View.gone() { visibility = View.GONE }
fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.show() = visible()
fun View.hide() = gone()
fun View.viewVisible() = visible()
fun View.viewInvisible() = invisible()
fun View.viewGone() = gone()
fun View.singleVisible() = visible()
fun View.goneGone() = gone()
fun View.fVisible() = visible()
fun View.fGone() = gone()
fun View.runVisible() = visible()
fun View.disable() { isEnabled = false }

fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }
fun View.click(block: (View) -> Unit) = onClick(block)
fun View.setClickListener(block: (View) -> Unit) = onClick(block)
fun View.bind(block: (View) -> Unit) = onClick(block)

/** Runs block for a click unless the previous one on this view was under 500 ms ago. */
fun View.singleClick(block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= CLICK_INTERVAL_MS) {
            last = now
            block(it)
        }
    }
}
fun View.singleClicks(block: (View) -> Unit) = singleClick(block)
fun View.clickWithDebounce(block: (View) -> Unit) = singleClick(block)
fun View.onClickWithLimit(block: (View) -> Unit) = singleClick(block)
fun View.setOnDebounceClickListener(block: (View) -> Unit) = singleClick(block)
fun View.setOnClickListenerAntiShake(block: (View) -> Unit) = singleClick(block)

fun EditText.content(): String = text.toString()
fun EditText.setContent(content: String?) {
    setText(content)
    setSelection(text.length)
}
fun EditText.clearContent() = setText("")

/** String.format with this as the pattern. */
fun String.formatValue(vararg args: Any?): String = String.format(this, *args)

fun String?.isNonEmpty(): Boolean = !isNullOrEmpty()

/** The file extension of a path or URL, without the dot; "" when it has none. */
fun String.extension(): String = substringAfterLast('/').substringAfterLast('.', "")

fun isPagFile(path: String): Boolean = path.extension() == "pag"

/** Seconds as HH:mm:ss. */
fun Long.formatTime(): String = String.format("%02d:%02d:%02d", this / 3600, this % 3600 / 60, this % 60)

val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun dp(value: Float): Float = DensityUtils.dp2px(value)

fun screenWidth(): Int = DensityUtils.getScreenWidth()

/** An image path as the server gives it ("avatar_male.png"), made a full url on the file host. */
fun String.formatUrl(): String = if (startsWith("http")) this else "https://files.example/$this"
