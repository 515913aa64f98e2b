/*
 * Static helpers that load images into ImageViews with Picasso from URLs, drawable resources or
 * files, or prefetch URLs into its cache. Two Picasso instances are in play: the library default
 * from Picasso.with, and a shared one built lazily with an OkHttp3Downloader. The WithOkHttp and
 * fetch methods use the shared one. The URL loaders silently skip null or empty URLs and leave the
 * ImageView unchanged. The fetch methods have no such check.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {

    /**
     * Volatile for double-checked locking; holds the one OkHttp-backed Picasso shared by all
     * callers.
     */
    private static volatile Picasso sPicassoInstance = null;

    /**
     * Only the context from the first call is used to build the instance; contexts passed later
     * are ignored.
     */
    private static Picasso getPicassoWithOkHttpInstance(@NonNull Context pContext) {
        if (sPicassoInstance == null) {
            synchronized (PicassoUtils.class) {
                if (sPicassoInstance == null) {
                    sPicassoInstance = new Picasso.Builder(pContext)
                            .downloader(new OkHttp3Downloader(pContext))
                            .build();
                }
            }
        }
        return sPicassoInstance;
    }

    public static void loadNetImage(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView) {
        // @NonNull is only an annotation and is not enforced at runtime, so this explicit check is
        // what prevents loading a null or empty URL.
        if (pUrl != null && pUrl.length() != 0) {
            Picasso.with(pContext)
                    .load(pUrl)
                    .into(pTargetImageView);
        }
    }

    public static void loadNetImageWithOkHttp(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView) {
        if (pUrl != null && pUrl.length() != 0) {
            getPicassoWithOkHttpInstance(pContext)
                    .load(pUrl)
                    .into(pTargetImageView);
        }
    }

    /**
     * The callback is notified when the load into the view succeeds or fails; it is never called
     * when the URL is skipped.
     */
    public static void loadNetImageWithOkHttp(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView, Callback pCallback) {
        if (pUrl != null && pUrl.length() != 0) {
            getPicassoWithOkHttpInstance(pContext)
                    .load(pUrl)
                    .into(pTargetImageView, pCallback);
        }
    }

    /**
     * The placeholder is resolved to a Drawable immediately via getResources().getDrawable. The
     * OkHttp variants instead pass the resource id to Picasso.
     */
    public static void loadNetImage(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView, int pDrawableId_DefaultImage) {
        if (pUrl != null && pUrl.length() != 0) {
            Picasso.with(pContext)
                    .load(pUrl)
                    .placeholder(pContext.getResources().getDrawable(pDrawableId_DefaultImage))
                    .into(pTargetImageView);
        }
    }

    public static void loadNetImageWithOkHttp(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView,
                                              int pDrawableId_DefaultImage) {
        if (pUrl != null && pUrl.length() != 0) {
            getPicassoWithOkHttpInstance(pContext)
                    .load(pUrl)
                    .placeholder(pDrawableId_DefaultImage)
                    .into(pTargetImageView);
        }
    }

    public static void loadNetImageWithOkHttp(@NonNull Context pContext, @NonNull String pUrl, @NonNull ImageView pTargetImageView,
                                              int pDrawableId_DefaultImage, Callback pCallback) {
        if (pUrl != null && pUrl.length() != 0) {
            getPicassoWithOkHttpInstance(pContext)
                    .load(pUrl)
                    .placeholder(pDrawableId_DefaultImage)
                    .into(pTargetImageView, pCallback);
        }
    }

    /**
     * Resource and file loads go through the default Picasso instance, not the OkHttp one.
     */
    public static void loadDrawableImage(@NonNull Context pContext, @DrawableRes int pDrawableId, @NonNull ImageView pTargetImageView) {
        Picasso.with(pContext)
                .load(pDrawableId)
                .into(pTargetImageView);
    }

    public static void loadDrawableImage(@NonNull Context pContext, @DrawableRes int pDrawableId, @DrawableRes int pDrawableId_DefaultImage,
                                         @NonNull ImageView pTargetImageView) {
        Picasso.with(pContext)
                .load(pDrawableId)
                .placeholder(pDrawableId_DefaultImage)
                .into(pTargetImageView);
    }

    public static void loadFileImage(@NonNull Context pContext, @NonNull File pTargetFile, @NonNull ImageView pTargetImageView) {
        Picasso.with(pContext)
                .load(pTargetFile)
                .into(pTargetImageView);
    }

    /**
     * Downloads into Picasso's cache without a target view, so a later load of the same URL can be
     * served from cache. Unlike the load helpers, this does not check for an empty URL.
     */
    public static void fetchNetImage(@NonNull Context pContext, @NonNull String pUrl){
        getPicassoWithOkHttpInstance(pContext)
                .load(pUrl)
                .fetch();
    }

    public static void fetchNetImage(@NonNull Context pContext, @NonNull String pUrl, Callback pCallback){
        getPicassoWithOkHttpInstance(pContext)
                .load(pUrl)
                .fetch(pCallback);
    }
}
