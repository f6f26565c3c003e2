/*
 * Static pass-throughs to ContentInfo.Builder, MultiResolutionStreamInfo and OutcomeReceiver, so
 * callers reach these newer platform types through one class. The setters here return nothing, so
 * a caller who wants the ContentInfo must keep the builder and call build on it.
 */
package app.compat;

import android.content.ClipData;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

public abstract class ContentInfoHelper {
    public static void doNothing() {
    }

    public static void setContentInfoFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static MultiResolutionStreamInfo createMultiResolutionStreamInfo(int streamWidth, int streamHeight, String streamConfigId) {
        return new MultiResolutionStreamInfo(streamWidth, streamHeight, streamConfigId);
    }

    /**
     * This is an unchecked cast: an object that is not an OutcomeReceiver throws
     * ClassCastException at this point.
     */
    public static OutcomeReceiver castOutcomeReceiver(Object receiverObj) {
        return (OutcomeReceiver) receiverObj;
    }

    /**
     * source is one of ContentInfo's SOURCE_ constants, saying where the clip came from.
     */
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * Copies every field of an existing ContentInfo into a new builder, so single fields can be
     * changed without rebuilding from scratch.
     */
    public static ContentInfo.Builder createContentInfoBuilderFrom(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static void doNothingAgain() {
    }

    public static void notifyResult(OutcomeReceiver receiver, Object result) {
        receiver.onResult(result);
    }

    /**
     * Reports failure to the receiver, the counterpart of notifyResult.
     */
    public static void notifyError(OutcomeReceiver receiver, Throwable error) {
        receiver.onError(error);
    }

    /**
     * Void has no instances, so the only value this can deliver is null.
     */
    public static void notifyVoidResult(OutcomeReceiver receiver, Void result) {
        receiver.onResult(result);
    }

    public static void setContentInfoSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    public static void setContentInfoClip(ContentInfo.Builder builder, ClipData clip) {
        builder.setClip(clip);
    }

    public static void setContentInfoLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentInfoExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
