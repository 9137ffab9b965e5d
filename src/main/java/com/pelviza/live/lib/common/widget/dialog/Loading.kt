package com.pelviza.live.lib.common.widget.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.njtonggong.ruhuo.live.R
import unnamed.LoadingDialog

/**
 * The loading spinner as a DialogFragment, for callers that hold no activity of their own.
 */
class Loading : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = LoadingDialog(requireContext(), R.style.LoadingDialog)
}
