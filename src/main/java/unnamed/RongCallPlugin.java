/*
 * Chat-extension plugin that starts a one-to-one video call from a ChatActivity. onClick refuses
 * group chats and gets the user relation, from the chat screen or from the cached SpUtils copy. It
 * then requests camera, audio, storage and phone-state permissions. Once all are granted, it stops
 * the current song, blocks the call while in a live room or while the blacklist flag is "1", and
 * then either shows a price confirmation dialog or calls startLiveCall. startLiveCall launches
 * LiveCallActivity and finishes the calling activity.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelviza.live.blinddate.entity.UserRelationBean;
import com.pelviza.live.blinddate.page.imkit.ChatActivity;
import com.pelviza.live.blinddate.page.live.oneToone.LiveCallActivity;
import com.pelviza.live.lib.common.widget.dialog.AlertDialog;
import com.njtonggong.ruhuo.live.R;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RongCallPlugin implements IPluginModule {

    /**
     * Static forwarder to the instance method startLiveCall on the given plugin.
     */
    public static void launchCall(RongCallPlugin plugin, String targetUser, FragmentActivity fragmentActivity) {
        plugin.startLiveCall(targetUser, fragmentActivity);
    }

    @Nullable
    public final UserRelationBean getUserRelation(UserRelationBean bean) {
        // A non-null argument wins; otherwise the relation cached under KEY_USER_RELATION is read,
        // and that may also be null.
        if (bean != null) return bean;
        return SpUtils.getObject("KEY_USER_RELATION", null);
    }

    public final void startLiveCall(String targetUser, FragmentActivity fragmentActivity) {
        // Current user info is passed only when the host is a ChatActivity; any other activity
        // sends null.
        LiveCallActivity.startCall(fragmentActivity, targetUser,
                fragmentActivity instanceof ChatActivity ? ((ChatActivity) fragmentActivity).getCurrentUserInfo() : null);
        // The calling activity is finished right after the call screen is launched.
        fragmentActivity.finish();
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getDrawable(R.drawable.plugin_call);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        final FragmentActivity fragmentActivity = currentFragment.getActivity();
        // A fragment detached from its activity has nothing to launch from, so the click is
        // ignored.
        if (fragmentActivity == null) return;
        // Clicks from any activity other than ChatActivity do nothing.
        if (fragmentActivity instanceof ChatActivity) {
            //1:1 还是群聊
            if (!TextUtils.isEmpty(((ChatActivity) fragmentActivity).getGroupId())) {
                // A non-empty group id means a group chat, where calling is refused with a toast.
                ToastUtils.show("该功能已被管理员禁用!");
                return;
            }
            // Without a relation there is no blacklist flag or price to check, so the call is
            // refused.
            final UserRelationBean userRelation = getUserRelation(ChatActivity.getCurrentRelation());
            if (userRelation == null) {
                ToastUtils.show("拨打失败,请稍后重试!");
                return;
            }
            // All four permissions must be granted before any of the later checks run.
            PermissionBuilder permissionRequest = PermissionX.init(fragmentActivity).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            // Denied permissions lead to an explanation dialog, and permanently denied ones to a
            // dialog pointing to system settings.
            permissionRequest.onExplainRequestReason((dialog, permissions) -> dialog.showRequestReasonDialog(permissions, "请在设置中开启以下权限", "确定", "取消"));
            permissionRequest.onForwardToSettings((dialog, permissions) -> dialog.showForwardToSettingsDialog(permissions, "你需要去设置中开启权限", "确定", "取消"));
            permissionRequest.request((allGranted, permissions, deniedPermissions) -> {
                if (allGranted) {
                    // Song playback stops before the later checks, so it stays stopped even if the
                    // call is then refused.
                    CurrentSongHolder.stop();
                    if (LiveRoomManager.Companion.getInstance().isInLiveRoom()) {
                        ToastUtils.show("在直播间,不允许发起通话!");
                        return;
                    }
                    // Only the blacklist value "1" blocks the call; any other value, or null,
                    // passes.
                    if ("1".equals(userRelation.getHasBlack())) {
                        ToastUtils.show("拉黑状态未解除,不能进行此操作");
                        return;
                    }
                    // The price dialog appears only when the price is non-empty and the price
                    // switch reads "1". For example, price "20" shows "20玫瑰/分钟". An empty price or
                    // a switch of "0" calls at once.
                    String oneToOnePrice = userRelation.getOneToOnePrice();
                    String privacy = AppUserState.callPriceSwitch.getValue();
                    if (!TextUtils.isEmpty(oneToOnePrice) && "1".equals(privacy)) {
                        String priceString = String.format("%s玫瑰/分钟", oneToOnePrice);
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
                        builder.setContentView(R.layout.dialog_confirm_live_call_price);
                        // Confirming in the dialog hands the plugin, the extension and the
                        // activity to CallPriceConfirmListener.
                        builder.setOnClickListener(R.id.tvOk, new CallPriceConfirmListener(this, extension, fragmentActivity));
                        builder.setText(R.id.tvContent, priceString);
                        builder.show();
                    } else {
                        // The target id comes from the chat extension, not from the relation.
                        startLiveCall(extension.getTargetId(), fragmentActivity);
                    }
                } else {
                    // Any denied permission aborts the call.
                    ToastUtils.show("缺少必要权限!");
                }
            });
        }
    }
}
