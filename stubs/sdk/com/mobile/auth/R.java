// Stand-in for the one-key phone login SDK's resource class (com.mobile.auth.R): as for any library
// R class, its ids are the app's ids of the same name.
package com.mobile.auth;

public final class R {
  public static final class id {
    public static final int container = com.njtonggong.ruhuo.live.R.id.container;
  }
}
