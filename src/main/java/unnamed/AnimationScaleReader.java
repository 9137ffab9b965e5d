/*
 * Returns the system animator duration scale, read from global settings on API 17 and up and from
 * system settings on API 16, with 1.0 when the setting is absent; older versions get the static
 * fallback.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimationScaleReader
{

    /**
     * Fallback returned below API 16. It is static, so assigning it changes the result for every
     * instance.
     */
    public static float durationScale = 1.0F;

    public float getDurationScale(@NonNull ContentResolver cr)
    {
        float value;

        if (Build.VERSION.SDK_INT >= 17)
        {
            value = Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
        } else if (Build.VERSION.SDK_INT == 16)
        {
            value = Settings.System.getFloat(cr, Settings.System.ANIMATOR_DURATION_SCALE, 1.0F);
        } else
        {
            value = durationScale;
        }
        return value;
    }

}
