// Stand-in for the host's SvgaUtil: reads a placeholder .svga asset off the main thread.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SvgaUtil {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static Observable<SVGAVideoEntity> parserSvgaFile(Context context, String url) {
        return Observable.fromCallable(() -> readAsset(context, url)).subscribeOn(Schedulers.io());
    }

    public static Observable<SVGAVideoEntity> parserSvgaUrl(Context context, String url) {
        return parserSvgaFile(context, url);
    }

    // The asset is JSON {frames, fps, width, height, color}; the image is a bitmap of that size and colour.
    private static SVGAVideoEntity readAsset(Context context, String url) throws Exception {
        if (!url.startsWith(ASSET_PREFIX)) {
            throw new IOException("not an asset url: " + url);
        }
        JSONObject json;
        try (Scanner scanner = new Scanner(context.getAssets().open(url.substring(ASSET_PREFIX.length())), "UTF-8")) {
            json = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        Bitmap image = Bitmap.createBitmap(json.getInt("width"), json.getInt("height"), Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor(json.getString("color")));
        return new SVGAVideoEntity(image, json.getInt("frames"), json.getInt("fps"));
    }
}
