// Stand-in for the host's SvgaUtil: reads an SVGA asset into an SVGAVideoEntity off the main thread.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** The placeholder .svga is JSON {frames, fps, width, height, color}: the image is a bitmap of that size and colour. */
public class SvgaUtil {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static Observable<SVGAVideoEntity> parserSvgaFile(Context context, String url) {
        return Observable.fromCallable(() -> readAsset(context, url)).subscribeOn(Schedulers.io());
    }

    public static Observable<SVGAVideoEntity> parserSvgaUrl(Context context, String url) {
        return parserSvgaFile(context, url);
    }

    private static SVGAVideoEntity readAsset(Context context, String url) throws Exception {
        if (!url.startsWith(ASSET_PREFIX)) {
            throw new IOException("not an asset url: " + url);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        Bitmap image = Bitmap.createBitmap(json.getInt("width"), json.getInt("height"), Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor(json.getString("color")));
        return new SVGAVideoEntity(image, json.getInt("frames"), json.getInt("fps"));
    }
}
