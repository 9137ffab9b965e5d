/*
 * Shows a confirmation dialog whose message comes from the fragment arguments and whose two
 * buttons report to an OnClickListener held in a public field. newInstance stores the listener and
 * the 'content' argument. onCreateView then inflates the layout, fills the labels and wires both
 * buttons to one shared click handler. That handler closes the dialog and then calls onConfirm or
 * onCancel.
 */
package com.faceunity.nama.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.njtonggong.ruhuo.live.R;

public class ConfirmDialogFragment extends FUBaseDialogFragment {
    /**
     * Not stored in the arguments Bundle, so it lives only on this fragment object; the click
     * handler reads it through getListener and skips the callback when it is null.
     */
    public FUBaseDialogFragment.OnClickListener listener;

    public static FUBaseDialogFragment.OnClickListener getListener(ConfirmDialogFragment confirmDialogFragment) {
        return confirmDialogFragment.listener;
    }

    public static ConfirmDialogFragment newInstance(@NonNull String content, @NonNull FUBaseDialogFragment.OnClickListener listener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {

        View inflate = inflater.inflate(R.layout.dialog_confirm, container, false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first for either button, so each callback runs after
                // closing has been requested.
                dismiss();
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        if (getListener(ConfirmDialogFragment.this)!=null){
                            getListener(ConfirmDialogFragment.this).onConfirm();
                        }
                        break;
                    case R.id.tv_cancel:
                        if (getListener(ConfirmDialogFragment.this)!=null){
                            getListener(ConfirmDialogFragment.this).onCancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        Bundle arguments = getArguments();
        // newInstance puts only 'content' into the Bundle, so 'confirm' and 'cancel' are absent
        // for fragments made there and both buttons keep the layout's own text.
        String confirm = arguments.getString("confirm");

        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);

        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }

        String cancel = arguments.getString("cancel");

        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);

        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }

        tvConfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

        String content = arguments.getString("content");

        TextView tvContent = inflate.findViewById(R.id.tv_content);
        tvContent.setText(content);
        return inflate;
    }

    @Override
    public int getWidth() {
        // getDimensionPixelSize converts the dimension resource to whole pixels, rounding the
        // scaled value.
        return getResources().getDimensionPixelSize(R.dimen.x294);
    }

    @Override
    public int getHeight() {
        return getResources().getDimensionPixelSize(R.dimen.x562);
    }

    public void setOnClickListener(FUBaseDialogFragment.OnClickListener listener) {
        this.listener = listener;
    }
}
