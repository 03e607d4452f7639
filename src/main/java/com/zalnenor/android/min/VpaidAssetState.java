/*
 * Builds an immutable snapshot of a VPAID ad's state from a JSON object. Each field is read in its
 * own try block, so a missing or wrongly typed key falls back to a default without affecting the
 * other fields. Once every field is set, the constructor rejects a playbackState outside the five
 * known values with an IllegalArgumentException.
 */
package com.zalnenor.android.min;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class VpaidAssetState
{
    /**
     * the ad's current playing state
     * "idle", "loading", "ready", "playing" or "stopped"
     */
    public final String playbackState;
    /**
     * the playback progress of the asset
     */
    public final int progress;
    /**
     * the duration of the asset
     */
    public final int duration;
    /**
     * indication if the ad reported an impression
     */
    public final boolean impression;
    /**
     * indication if the ad has completed playing an ad creative asset
     */
    public final boolean complete;
    /**
     * indication if the ad was skipped
     */
    public final boolean skipped;
    /**
     * the error message if an error occurred; otherwise null.
     */
    public final String error;
    /**
     * indication if the ad is currently paused
     */
    public final boolean paused;
    /**
     * the ad volume
     */
    public final int volume;
    /**
     * indication if the ad is currently skippable
     */
    public final boolean skippable;

    /**
     * the current ad width
     */
    public final int width;
    /**
     * the current ad height
     */
    public final int height;

    /**
     * A null stateObject makes every read throw and be caught. The result is all defaults:
     * playbackState "stopped", progress and duration -2, false flags, zero volume, width and
     * height, and a null error.
     */
    public VpaidAssetState(final JSONObject stateObject)
    {
        String tmpPlaybackState;
        try
        {
            tmpPlaybackState = stateObject.getString("playbackState");
        }
        catch( Throwable t )
        {
            // The fallback is one of the accepted states, so a missing playbackState never fails
            // the check at the end.
            tmpPlaybackState = "stopped";
        }
        this.playbackState = tmpPlaybackState;

        int tmpProgress;
        try
        {
            tmpProgress = stateObject.getInt("progress");
        }
        catch( Throwable t )
        {
            // -2 is stored when progress cannot be read as an int; duration uses the same
            // fallback.
            tmpProgress = -2;
        }
        this.progress = tmpProgress;

        int tmpDuration;
        try
        {
            tmpDuration = stateObject.getInt("duration");
        }
        catch( Throwable t )
        {
            tmpDuration = -2;
        }
        this.duration = tmpDuration;

        boolean tmpImpression;
        try
        {
            tmpImpression = stateObject.getBoolean("impression");
        }
        catch( Throwable t )
        {
            tmpImpression = false;
        }
        this.impression = tmpImpression;

        boolean tmpComplete;
        try
        {
            tmpComplete = stateObject.getBoolean("complete");
        }
        catch( Throwable t )
        {
            tmpComplete = false;
        }
        this.complete = tmpComplete;

        boolean tmpSkipped;
        try
        {
            tmpSkipped = stateObject.getBoolean("skipped");
        }
        catch( Throwable t )
        {
            tmpSkipped = false;
        }
        this.skipped = tmpSkipped;

        String tmpError = null;
        try
        {
            // isNull is true both for a missing key and for JSON null, so either leaves error
            // null. Any other read failure is swallowed and also leaves it null.
            if( !stateObject.isNull("error") )
                tmpError = stateObject.getString("error");
        }
        catch( Throwable t )
        {
        }
        this.error = tmpError;

        boolean tmpPaused;
        try
        {
            tmpPaused = stateObject.getBoolean("paused");
        }
        catch( Throwable t )
        {
            tmpPaused = false;
        }
        this.paused = tmpPaused;

        int tmpVolume;
        try
        {
            tmpVolume = stateObject.getInt("volume");
        }
        catch( Throwable t )
        {
            // An unreadable volume, width or height falls back to 0.
            tmpVolume = 0;
        }
        this.volume = tmpVolume;

        boolean tmpSkippable;
        try
        {
            tmpSkippable = stateObject.getBoolean("skippable");
        }
        catch( Throwable t )
        {
            tmpSkippable = false;
        }
        this.skippable = tmpSkippable;


        int tmpWidth;
        try
        {
            tmpWidth = stateObject.getInt("width");
        }
        catch( Throwable t )
        {
            tmpWidth = 0;
        }
        this.width = tmpWidth;

        int tmpHeight;
        try
        {
            tmpHeight = stateObject.getInt("height");
        }
        catch( Throwable t )
        {
            tmpHeight = 0;
        }
        this.height = tmpHeight;

        // Checked after all fields are assigned. The comparison is case sensitive, so "Playing" is
        // rejected.
        final List<String> validPlaybackStates = Arrays.asList("idle", "loading", "ready", "playing", "stopped");
        final String playbackStateValue = this.playbackState;
        if( !validPlaybackStates.contains(playbackStateValue) )
            throw new IllegalArgumentException("invalid VPAID playback state " + playbackStateValue);
    }

    @Override
    public final String toString()
    {
        // A null error prints as error='null', quotes included.
        return "VPaidAssetState{" +
                "playbackState='" + this.playbackState + '\'' +
                ", progress=" + this.progress +
                ", duration=" + this.duration +
                ", impression=" + this.impression +
                ", complete=" + this.complete +
                ", skipped=" + this.skipped +
                ", error='" + this.error + '\'' +
                ", paused=" + this.paused +
                ", volume=" + this.volume +
                ", skippable=" + this.skippable +
                ", width=" + this.width +
                ", height=" + this.height +
                '}';
    }
}
