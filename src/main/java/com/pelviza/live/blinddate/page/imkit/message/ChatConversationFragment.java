/*
 * Extends the RongCloud conversation screen so that text sends pass through relation checks and an
 * optional content warning before reaching the parent's send path. onSendToggleClick reads the
 * group and target user from the hosting ChatActivity and encodes the text. In one-to-one chats it
 * blocks the send on a blacklist, or on a missing friendship while friend-only chat is on.
 * showWarningAndSend then sends at once if the stored ignore flag is set, or shows a dialog whose
 * confirm button sends. Two event-bus channels feed text in: one sends content directly through
 * the parent, the other fills the input box.
 */
package com.pelviza.live.blinddate.page.imkit.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.pelviza.live.blinddate.entity.UserRelationBean;
import com.pelviza.live.blinddate.page.imkit.ChatActivity;
import com.pelviza.live.lib.common.widget.dialog.AlertDialog;
import com.njtonggong.ruhuo.live.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

import unnamed.ApiProvider;
import unnamed.ChatService;
import unnamed.LiveEventBusHelper;
import unnamed.MessageUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ChatConversationFragment extends ConversationFragment {

    /**
     * Input bar taken from the parent's layout in onCreateView. The quick-phrase observer does
     * nothing while it is null.
     */
    public RongExtension extension;

    /**
     * Set on the first resume that has an attached activity, so later resumes do not add a second
     * send-phone observer.
     */
    private boolean sendPhoneObserved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        extension = (RongExtension) view.findViewById(R.id.rc_extension);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null && !sendPhoneObserved) {
            sendPhoneObserved = true;
            // Registered once per fragment instance, with the activity as lifecycle owner.
            LiveEventBusHelper.with("key_bus_send_phone", String.class).observe(activity, new Observer<String>() {
                @Override
                public void onChanged(String content) {
                    // Calls the parent's send with the raw content, so the relation checks, the
                    // warning dialog and the text encoding in this class do not apply.
                    ChatConversationFragment.super.onSendToggleClick(null, content);
                }
            });
        }
    }

    @Override
    public void onSendToggleClick(final View v, final String text) {
        FragmentActivity activity = getActivity();
        // Sends nothing when hosted by any other activity, since the group and target ids come
        // from ChatActivity.
        if (activity != null && activity instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) activity;
            String groupId = chatActivity.getGroupId();
            final String uid = chatActivity.getTargetUid();
            final String encodedContent = MessageUtils.encodeText(uid, text);
            // An empty group id marks a one-to-one chat, and only then are relation rules checked.
            // For example, hasBlack "0", friendChatSwitch "1" and isFriend "1" reaches the warning
            // step, while isFriend "0" only shows a toast.
            if (TextUtils.isEmpty(groupId)) {
                UserRelationBean relation = resolveUserRelation(ChatActivity.getCurrentRelation());
                if (relation != null) {
                    if ("1".equals(relation.getHasBlack())) {
                        // 黑名单
                        ToastUtils.show("拉黑状态未解除,不能进行此操作");
                    } else if ("1".equals(relation.getFriendChatSwitch())) {
                        // 判断是否好友
                        if ("1".equals(relation.isFriend())) {
                            showWarningAndSend(activity, v, encodedContent, text, uid);
                        } else {
                            ToastUtils.show("你还不是对方好友,不能进行此操作");
                        }
                    } else {
                        showWarningAndSend(activity, v, encodedContent, text, uid);
                    }
                } else {
                    // With no relation cached or stored, the send is not blocked.
                    showWarningAndSend(activity, v, encodedContent, text, uid);
                }
            } else {
                showWarningAndSend(activity, v, encodedContent, text, uid);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ChatService chatService = ApiProvider.get().create(ChatService.class);

        // Observed with the fragment as owner, unlike the send-phone observer, which is tied to
        // the activity.
        LiveEventBusHelper.with("key_bus_select_quick_phrase", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if (!TextUtils.isEmpty(value)) {
                    if (extension != null) {
                        EditText inputEditText = extension.getInputEditText();
                        inputEditText.setText(value);
                        // Puts the cursor after the phrase, so a five-character phrase leaves it
                        // at index 5.
                        inputEditText.setSelection(value.length());
                    }

                }
            }
        });
    }

    @Nullable
    public final UserRelationBean resolveUserRelation(UserRelationBean cacheRelation) {
        if (cacheRelation != null) {
            return cacheRelation;
        }
        return SpUtils.get("KEY_USER_RELATION", null);
    }

    public final void showWarningAndSend(Context context, View v, final String encodedContent, String text, String uid) {
        // An empty encoded result sends nothing and shows no dialog.
        if (!TextUtils.isEmpty(encodedContent)) {
            Boolean ignore = SpUtils.get("KEY_IGNORE_WARNING_MSG_TEXT", false);
            if (ignore) {
                ChatConversationFragment.super.onSendToggleClick(v, encodedContent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setContentView(R.layout.dialog_dynamic_green_tip)
                        .setOnClickListener(R.id.tvConfirm, new Function2<View, AlertDialog, Unit>() {
                            @Override
                            public Unit invoke(View view, AlertDialog dialog) {
                                // Sends the encoded content, not the raw text, then closes the
                                // dialog.
                                ChatConversationFragment.super.onSendToggleClick(view, encodedContent);
                                dialog.dismiss();
                                return null;
                            }
                        })
                        .setText(R.id.tvContent, context.getString(R.string.green_text_warning_tip));


                final AlertDialog alertDialog = builder.create();
                final ImageView arrowView = (ImageView) alertDialog.getView(R.id.ivArrow);
                alertDialog.setOnClickListener(R.id.llIgnore, new Function2<View, AlertDialog, Unit>() {
                    @Override
                    public Unit invoke(View view, AlertDialog dialog) {
                        // Toggles the arrow and saves the choice at once, so it persists even if
                        // the dialog is closed without confirming. It takes effect from the next
                        // send.
                        boolean selected = !arrowView.isSelected();
                        arrowView.setSelected(selected);
                        SpUtils.put("KEY_IGNORE_WARNING_MSG_TEXT", selected);
                        return null;
                    }
                });

                alertDialog.show();
            }
        }
    }
}
