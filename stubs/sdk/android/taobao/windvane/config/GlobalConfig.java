// Stand-in for Alibaba WindVane's GlobalConfig (android.taobao.windvane.config): only the
// application context, taken from the running process.
package android.taobao.windvane.config;

import android.app.Application;
import android.content.Context;

public class GlobalConfig {
  public static Context context = currentApplication();

  private static Context currentApplication() {
    try {
      return (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
