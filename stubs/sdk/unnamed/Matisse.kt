package unnamed

// Stands in for Matisse (com.zhihu.matisse), the image picker, which no package serves here: the
// selection settings are kept, forResult opens the system's image chooser, and the picked files'
// paths come back under EXTRA_RESULT_SELECTION_PATH as Matisse answers them.

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class Matisse private constructor(val activity: Activity, val fragment: Fragment? = null) {

    companion object {
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

        @JvmStatic
        fun from(activity: Activity) = Matisse(activity)

        /** The result comes back to the fragment's onActivityResult. */
        @JvmStatic
        fun from(fragment: Fragment) = Matisse(fragment.requireActivity(), fragment)

        @JvmStatic
        fun obtainPathResult(data: Intent): List<String> =
            data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH) ?: arrayListOf()

        @JvmStatic
        fun obtainResult(data: Intent): List<Uri> =
            data.getParcelableArrayListExtra<Uri>(EXTRA_RESULT_SELECTION) ?: arrayListOf()
    }

    fun choose(mimeTypes: Set<MimeType>) = SelectionCreator(this, mimeTypes)
}

/** The picker's settings (Matisse's SelectionCreator). */
class SelectionCreator(private val matisse: Matisse, val mimeTypes: Set<MimeType>) {
    var countable = false
    var maxSelectable = 1
    var thumbnailScale = 0.5f
    var capture = false
    var showSingleMediaType = false
    var captureStrategy: CaptureStrategy? = null
    var autoHideToolbar = false
    var imageEngine: DefaultImageEngine? = null
    var theme = 0
    var orientation = -1

    fun countable(countable: Boolean) = apply { this.countable = countable }
    fun maxSelectable(max: Int) = apply { maxSelectable = max }
    fun thumbnailScale(scale: Float) = apply { thumbnailScale = scale }
    fun capture(enable: Boolean) = apply { capture = enable }
    fun showSingleMediaType(single: Boolean) = apply { showSingleMediaType = single }
    fun captureStrategy(strategy: CaptureStrategy) = apply { captureStrategy = strategy }
    fun setAutoHideToolbar(autoHide: Boolean) = apply { autoHideToolbar = autoHide }
    fun imageEngine(engine: DefaultImageEngine) = apply { imageEngine = engine }
    fun theme(themeId: Int) = apply { theme = themeId }
    fun restrictOrientation(orientation: Int) = apply { this.orientation = orientation }

    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeTypes.joinToString(",") { it.mime })
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        matisse.fragment?.startActivityForResult(intent, requestCode)
            ?: matisse.activity.startActivityForResult(intent, requestCode)
    }
}

enum class MimeType(val mime: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), MP4("video/mp4")
}

/** Where a captured photo is kept: public or private, through this FileProvider authority. */
class CaptureStrategy(val isPublic: Boolean, val authority: String)

/** The picker's thumbnail loader (the app's own image engine over Glide). */
class DefaultImageEngine
