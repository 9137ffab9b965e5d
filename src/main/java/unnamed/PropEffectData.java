package unnamed;

import com.pelviza.live.blinddate.page.live.bean.LiveChatBean;
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean;

/**
 * A prop gift (a face-effect ".bundle", or the clear effect that takes props off) as PropManager
 * applies it: who it is aimed at and where its file comes from (the prop bundle URL, else the
 * gift's effect).
 */
public class PropEffectData {
    private final String targetUserId;
    private final int giftId;
    private final String effectUrl;

    public PropEffectData(String targetUserId, int giftId, String propBundleUrl, String giftEffects) {
        this.targetUserId = targetUserId;
        this.giftId = giftId;
        this.effectUrl = propBundleUrl != null && !propBundleUrl.isEmpty() ? propBundleUrl : (giftEffects == null ? "" : giftEffects);
    }

    public static PropEffectData fromChat(LiveChatBean bean) {
        return new PropEffectData(bean.getToUserId(), bean.getGiftId(), bean.getPropBundleUrl(), bean.getGiftEffects());
    }

    public static PropEffectData fromMessage(LiveMessageBean bean) {
        return new PropEffectData(bean.getToUserId(), bean.getGiftId(), bean.getPropBundleUrl(), bean.getGiftEffects());
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getEffectUrl() {
        return effectUrl;
    }
}
