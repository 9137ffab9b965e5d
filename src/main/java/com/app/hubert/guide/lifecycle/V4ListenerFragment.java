/*
 * Relays the fragment's start, stop, view-destroy and destroy callbacks to an attached listener,
 * logging start and destroy. Each callback runs the superclass method first and is skipped when no
 * listener is attached.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import unnamed.DebugLog;
import unnamed.LifecycleListener2;

public class V4ListenerFragment extends Fragment {

    /**
     * May be null; set it before the fragment starts, or the lifecycle events that arrive earlier
     * are dropped.
     */
    public LifecycleListener2 listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy: ");

        if (listener != null)
            listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listener != null)
            listener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        DebugLog.log("onStart: ");
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listener != null)
            listener.onStop();
    }
}
