/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.Timeline): the structure of what a player plays.
 * The app only passes it around, so the stand-in has no members of its own.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
