/*
 * Declares one download operation that takes a media file and a callback receiving a bitmap, raw
 * bytes and a string.
 */
package com.pridevan.version4.components.mediamanager.downloaders;

import android.graphics.Bitmap;

import dji.sdk.media.MediaFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public interface DJIV4MediaDownloader {
    public void download(@NotNull MediaFile mediaFile, @NotNull Function3<? super Bitmap, ? super byte[], ? super String, Unit> inMemoryImageCallback);
}
