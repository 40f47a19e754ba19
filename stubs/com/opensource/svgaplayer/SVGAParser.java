// Stand-in for SVGAPlayer's parser: reads the asset on the main looper and reports onComplete if it opens from the context's assets, else onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike SVGAPlayer, which decodes the file on a background thread, this stub reads the raw asset
 * bytes on the main thread and never decodes them.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String assetPath, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            byte[] bytes;
            try (InputStream in = context.getAssets().open(assetPath)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                bytes = out.toByteArray();
            } catch (IOException e) {
                Log.w("SVGAParser", "cannot open asset " + assetPath, e);
                callback.onError();
                return;
            }
            callback.onComplete(new SVGAVideoEntity(assetPath, bytes));
        });
    }
}
