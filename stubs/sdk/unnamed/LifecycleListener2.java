// Stand-in for the NewbieGuide library's FragmentLifecycle (com.app.hubert.guide, not served): the
// fragment callbacks V4ListenerFragment forwards.
package unnamed;

public interface LifecycleListener2 {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
