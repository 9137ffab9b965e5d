// Stand-in for the FaceUnity renderer's debug/track listener (OnFUDebugListener + OnTrackStatusChangedListener):
// what BeautyManager tells the page about tracking and frame rate.
package unnamed;

public interface RendererListener {
    void onTrackStatusChanged(AiProcessorType type, int status);

    void onFpsChanged(double fps, double callTime);
}
