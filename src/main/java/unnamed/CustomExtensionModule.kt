package unnamed

import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

/**
 * The app's input-bar module, put in place of RongCloud's DefaultExtensionModule by
 * CustomApplication.replaceExtensionModule. Its plugin panel is the default one plus the app's own
 * plugins.
 */
class CustomExtensionModule : DefaultExtensionModule() {

    override fun getPluginModules(conversationType: Conversation.ConversationType): List<IPluginModule> {
        return super.getPluginModules(conversationType) + RongCallPlugin()
    }
}
