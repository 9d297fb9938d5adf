// Stand-in for the project's face-detect module, which is not in this tree: only the host setting its callers write.
package com.ch999.facedetect.request;

/**
 * Keeps no instance state; its one static field is shared by every caller, so the last write wins.
 */
public class FaceDetectRequest {

    /**
     * Host of the face-detect requests; set by the opener before FaceDetectorActivity starts.
     */
    public static String BASE_URL;
}
