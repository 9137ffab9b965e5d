// Stand-in for RongCloud IM kit (io.rong.imkit.widget.provider.IContainerItemProvider): how a
// message type is drawn in the conversation list and summed up in the conversation list.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {

        public abstract void bindView(View view, int position, T content, Message message);

        public abstract Spannable getContentSummary(T data);

        public void onItemClick(View view, int position, T content, Message message) {
        }
    }
}
