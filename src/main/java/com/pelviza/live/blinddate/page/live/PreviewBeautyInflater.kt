/*
 * Turns a LayoutInflater into the preview-beauty view binding, which the activity passes to its
 * base class.
 */
package com.pelviza.live.blinddate.page.live

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityPreviewBeautyBinding

object PreviewBeautyInflater : (LayoutInflater) -> ActivityPreviewBeautyBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityPreviewBeautyBinding {
        return ActivityPreviewBeautyBinding.inflate(layoutInflater)
    }
}
