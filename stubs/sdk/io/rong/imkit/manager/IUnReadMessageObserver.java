// Stand-in for RongCloud IMKit (io.rong.imkit.manager.IUnReadMessageObserver): hears the unread count
// of the conversation types it watches.
package io.rong.imkit.manager;

import io.rong.imlib.RongIMClient;

public interface IUnReadMessageObserver extends RongIMClient.UnreadCountObserver {
}
