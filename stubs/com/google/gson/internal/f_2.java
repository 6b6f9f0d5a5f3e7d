// Stand-in for the obfuscated library class com.google.gson.internal.f_2 that Glide's thumbnail
// loader holds as a shared service (glide/source/ImageContentLoader); the caller only creates it.
package com.google.gson.internal;

public final class f_2 {

    public f_2() {
    }
}
