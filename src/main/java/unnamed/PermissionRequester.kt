/*
 * Wraps PermissionX in a chain. request(activity) gives a Request, and permissions() must come
 * first, because it creates the PermissionBuilder that the later steps attach to. onResult ends
 * the chain by starting the request. The scope classes only pass dialog calls through to
 * PermissionX's explain and forward scopes.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.permissionx.guolindev.request.PermissionBuilder

/**
 * Runtime permission requests under the app's names, over PermissionX: onRationale is
 * onExplainRequestReason, onDenied is onForwardToSettings, onResult is request.
 */
object PermissionRequester {

    @JvmStatic
    fun request(activity: FragmentActivity) = Request(activity)

    class Request(private val activity: FragmentActivity) {
        // Only permissions() sets this; calling onRationale, onDenied or onResult before it throws
        // UninitializedPropertyAccessException.
        private lateinit var builder: PermissionBuilder

        fun permissions(vararg permissions: String) = apply {
            builder = PermissionX.init(activity).permissions(*permissions)
        }

        // The Boolean is PermissionX's beforeRequest flag, passed through unchanged.
        fun onRationale(block: (RationaleScope, List<String>, Boolean) -> Unit) = apply {
            builder.onExplainRequestReason { scope, deniedList, beforeRequest ->
                block(RationaleScope(scope), deniedList, beforeRequest)
            }
        }

        fun onDenied(block: (DeniedScope, List<String>) -> Unit) = apply {
            builder.onForwardToSettings { scope, deniedList -> block(DeniedScope(scope), deniedList) }
        }

        // It returns Unit instead of the Request, so it has to be the last call and is what starts
        // the request.
        fun onResult(block: (Boolean, List<String>, List<String>) -> Unit) {
            builder.request { allGranted, grantedList, deniedList -> block(allGranted, grantedList, deniedList) }
        }
    }

    class RationaleScope(private val scope: ExplainScope) {
        fun showRationaleDialog(permissions: List<String>, message: String, positive: String, negative: String) =
            scope.showRequestReasonDialog(permissions, message, positive, negative)
    }

    class DeniedScope(private val scope: ForwardScope) {
        fun showForwardDialog(permissions: List<String>, message: String, positive: String, negative: String) =
            scope.showForwardToSettingsDialog(permissions, message, positive, negative)
    }
}
