// Stand-in for afinal's FinalBitmap (net.tsz.afinal), written for this project, with only the members the project calls.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into views, handing the work on to Picasso (download, caches, threads).
 * An ImageView gets the image as its content, any other view as its background.
 */
public class FinalBitmap {
    /** Picasso keeps Targets weakly: each view holds its own until the next display. */
    private static final Map<View, Target> TARGETS = new WeakHashMap<View, Target>();
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View imageView, String uri) {
        display(imageView, uri, null, null);
    }

    /** Shows loadingBitmap while loading and loadfailBitmap on failure (either may be null). */
    public void display(View imageView, String uri, Bitmap loadingBitmap, Bitmap loadfailBitmap) {
        if (imageView == null) {
            return;
        }
        final Drawable loading = loadingBitmap == null ? null : new BitmapDrawable(context.getResources(), loadingBitmap);
        final Drawable failed = loadfailBitmap == null ? null : new BitmapDrawable(context.getResources(), loadfailBitmap);
        Picasso picasso = Picasso.with(context);
        // Picasso refuses an empty path; no address shows the loading image
        RequestCreator request = picasso.load(uri == null || uri.trim().length() == 0 ? null : uri);
        if (loading != null) {
            request.placeholder(loading);
        }
        if (failed != null) {
            request.error(failed);
        }
        if (imageView instanceof ImageView) {
            request.into((ImageView) imageView);
            return;
        }
        final View view = imageView;
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setBackgroundDrawable(errorDrawable);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (placeHolderDrawable != null) {
                    view.setBackgroundDrawable(placeHolderDrawable);
                }
            }
        };
        synchronized (TARGETS) {
            Target old = TARGETS.put(view, target);
            if (old != null) {
                picasso.cancelRequest(old);
            }
        }
        request.into(target);
    }
}
