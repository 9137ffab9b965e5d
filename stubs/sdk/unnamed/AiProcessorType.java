// Stand-in for the FaceUnity renderer's AI processor kinds (FUAIProcessorEnum): which tracker a
// status report is about.
package unnamed;

public enum AiProcessorType {
    FACE_PROCESSOR,
    HUMAN_PROCESSOR,
    HAND_GESTURE_PROCESSOR
}
