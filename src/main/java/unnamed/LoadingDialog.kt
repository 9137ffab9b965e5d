package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.njtonggong.ruhuo.live.R

/**
 * The spinning progress shown while a request runs; a touch outside does not close it.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
