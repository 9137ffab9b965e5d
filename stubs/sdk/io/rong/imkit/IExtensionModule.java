// Stand-in for RongCloud IM kit (io.rong.imkit.IExtensionModule): a module that adds plugins (the
// "+" panel entries) to the conversation input bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    void onInit(String appKey);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
