/*
 * UCrop collects the source and destination Uris and each setting in one bundle, start hands that
 * bundle to UCropActivity, and the output Uri comes back in the result intent, where getOutput
 * reads it.
 */
package unnamed

// Stands in for uCrop (com.yalantis.ucrop), the image cropper, which no package serves here: the
// settings are kept, and the crop screen copies the given image unchanged into the destination
// file and hands that file back as the crop result, as UCrop.getOutput reads it.

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.File

class UCrop private constructor(source: Uri, destination: Uri) {

    private val cropIntent = Intent()
    private val cropOptionsBundle = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    companion object {
        const val REQUEST_CROP = 69
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }

    fun withAspectRatio(x: Float, y: Float) = apply {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x)
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withMaxResultSize(width: Int, height: Int) = apply {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width)
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    fun withOptions(options: Options) = apply { cropOptionsBundle.putAll(options.optionBundle) }

    fun start(activity: Activity, requestCode: Int) {
        cropIntent.setClass(activity, UCropActivity::class.java).putExtras(cropOptionsBundle)
        activity.startActivityForResult(cropIntent, requestCode)
    }

    fun start(activity: Activity) = start(activity, REQUEST_CROP)

    /** The result comes back to the fragment's onActivityResult under REQUEST_CROP. */
    fun start(context: Context, fragment: Fragment) {
        cropIntent.setClass(context, UCropActivity::class.java).putExtras(cropOptionsBundle)
        fragment.startActivityForResult(cropIntent, REQUEST_CROP)
    }

    /** The crop screen's look, kept under uCrop's own keys. */
    class Options {
        val optionBundle = Bundle()

        fun setCompressionFormat(format: Bitmap.CompressFormat) = optionBundle.putString("CompressionFormatName", format.name)
        fun setCompressionQuality(quality: Int) = optionBundle.putInt("CompressionQuality", quality)
        fun setToolbarColor(color: Int) = optionBundle.putInt("ToolbarColor", color)
        fun setStatusBarColor(color: Int) = optionBundle.putInt("StatusBarColor", color)
        fun setRootViewBackgroundColor(color: Int) = optionBundle.putInt("UcropRootViewBackgroundColor", color)
        fun setToolbarWidgetColor(color: Int) = optionBundle.putInt("UcropToolbarWidgetColor", color)
        fun setToolbarTitle(title: String?) = optionBundle.putString("UcropToolbarTitleText", title)
        fun setToolbarCancelDrawable(drawable: Int) = optionBundle.putInt("UcropToolbarCancelDrawable", drawable)
        fun setActiveControlsWidgetColor(color: Int) = optionBundle.putInt("UcropColorControlsWidgetActive", color)
        fun setCropGridColor(color: Int) = optionBundle.putInt("CropGridColor", color)
        fun setCropGridColumnCount(count: Int) = optionBundle.putInt("CropGridColumnCount", count)
        fun setHideBottomControls(hide: Boolean) = optionBundle.putBoolean("HideBottomControls", hide)
        fun setShowCropGrid(show: Boolean) = optionBundle.putBoolean("ShowCropGrid", show)
        fun setDimmedLayerColor(color: Int) = optionBundle.putInt("DimmedLayerColor", color)
        fun setCircleDimmedLayer(circle: Boolean) = optionBundle.putBoolean("CircleDimmedLayer", circle)
        fun setShowCropFrame(show: Boolean) = optionBundle.putBoolean("ShowCropFrame", show)
    }
}

/** The crop screen: copies the input image into the output file and answers RESULT_OK with it. */
class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        // The aspect ratio, the maximum size and all Options values are ignored here, unlike
        // uCrop, which crops and scales by them; a failed copy answers RESULT_CANCELED, where
        // uCrop answers its own RESULT_ERROR.
        val copied = input != null && output?.path != null && runCatching {
            contentResolver.openInputStream(input)!!.use { src ->
                File(output.path!!).outputStream().use { src.copyTo(it) }
            }
        }.isSuccess
        if (copied) setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        else setResult(RESULT_CANCELED)
        finish()
    }
}
