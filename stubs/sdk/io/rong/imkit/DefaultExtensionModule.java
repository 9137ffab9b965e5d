// Stand-in for RongCloud IM kit (io.rong.imkit.DefaultExtensionModule): the SDK's own module. Its
// built-in plugins (image, file, location) have no stand-in, so it offers none.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    protected String appKey;

    @Override
    public void onInit(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
