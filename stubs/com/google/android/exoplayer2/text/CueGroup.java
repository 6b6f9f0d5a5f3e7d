/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.text.CueGroup): the subtitle cues shown at one
 * presentation time (the stand-in keeps each cue's text).
 */
package com.google.android.exoplayer2.text;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CueGroup {

    public final ImmutableList<CharSequence> cues;
    public final long presentationTimeUs;

    public CueGroup(List<? extends CharSequence> cues, long presentationTimeUs) {
        this.cues = ImmutableList.copyOf(cues);
        this.presentationTimeUs = presentationTimeUs;
    }
}
