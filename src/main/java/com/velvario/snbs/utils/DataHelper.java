/*
 * Maps a fixed set of remote game-resource URLs to files bundled in the app's assets, so a web
 * view request can be answered from local storage. The constructor fills the map once.
 * hasLocalResource asks whether a URL is covered. getReplacedWebResourceResponse opens the
 * matching asset and wraps it with a MIME type guessed from the URL. Lookups match the whole URL
 * string exactly, so a query string or another host misses.
 */
package com.velvario.snbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DataHelper {

    /**
     * Keys are full remote URLs and values are asset-relative paths; entries are added only in
     * initData.
     */
    private Map<String, String> mMap = new HashMap<>();

    public DataHelper() {
        initData();
    }

    /**
     * Returns null when the URL has no mapping or the asset cannot be opened. The opened stream is
     * not closed here; it is handed on inside the response.
     */
    public WebResourceResponse getReplacedWebResourceResponse(Context context, String url) {
        WebResourceResponse response = null;
        String localResourcePath = mMap.get(url);
        if (!TextUtils.isEmpty(localResourcePath)) {
            InputStream is = null;
            try {
                is = context.getApplicationContext().getAssets().open(localResourcePath);
            } catch (Exception e) {
                e.printStackTrace();
                // An asset listed in the map but absent from the assets lands here and yields
                // null, the same as an unmapped URL.
                return null;
            }
            String mimeType = null;

            // Plain substring tests checked in order, so "css" matches anywhere in the URL, and a
            // URL matching none leaves the type null; for example .../mapbg_3.png gives image/png.
            if (url.contains("css")) {
                mimeType = "text/css";
            } else if (url.contains(".json")) {
                mimeType = "application/json";
            } else if (url.contains(".jpg")) {
                mimeType = "image/jpeg";
            } else if (url.contains(".png")) {
                mimeType = "image/png";
            } else if (url.contains(".mp3")) {
                mimeType = "audio/mpeg";
            }

            // The charset argument is utf-8 whichever MIME type was chosen.
            response = new WebResourceResponse(mimeType, "utf-8", is);

        }
        return response;
    }


    /**
     * Only tests the key; it does not check that the asset exists, so true here can still be
     * followed by a null response.
     */
    public boolean hasLocalResource(String url) {
        if (mMap.containsKey(url)) {
            return true;
        }
        return false;
    }

    // Maps remote CDN resource URLs to bundled asset paths
    private void initData() {
        // Each asset path is one of these directories plus the same file name that ends the remote
        // URL; initData adds 80 entries in all (41+1+1+1+12+2+6+11+5).
        String createRoleImageDir = "client/res/createRole/";
        String effImageDir = "client/res/eff/";
        String chapterbackgroudImageDir = "client/res/gamecard/chapterbackgroud/";
        String skilleffImageDir = "client/res/skilleff/";
        String characterDir = "client/resource/dragon/character/";
        String gamecardDir = "client/resource/image/gamecard/";
        String mainuiDir = "client/resource/image/mainui/";
        String mapbgDir = "client/resource/image/mapbg/";
        String soundDir = "client/resource/sound/";

        String pngSuffix = ".png";
        String jpgSuffix = ".jpg";

        // Inclusive bound: 41 entries, 0.png through 40.png.
        for (int i = 0; i <= 40; i++) {
            mMap.put("http://cdn.game.example/h17/0/res/createRole/" + i + pngSuffix, createRoleImageDir + i + pngSuffix);
        }

        mMap.put("http://cdn.game.example/h17/0/res/eff/185" + pngSuffix, effImageDir + "185" + pngSuffix);

        mMap.put("http://cdn.game.example/h17/0/res/gamecard/chapterbackgroud/1" + jpgSuffix, chapterbackgroudImageDir + "1" + jpgSuffix);

        mMap.put("http://cdn.game.example/h17/0/res/skilleff/1001" + pngSuffix, skilleffImageDir + "1001" + pngSuffix);

        // i runs 1 to 4, each adding a skeleton json, a texture json and a texture png, 12
        // entries.
        for (int i = 1; i < 5; i++) {
            mMap.put("http://cdn.game.example/h17/0/resource/dragon/character/create_" + i + "_ske.json",
                    characterDir + "create_" + i + "_ske.json");
            mMap.put("http://cdn.game.example/h17/0/resource/dragon/character/create_" + i + "_tex.json",
                    characterDir + "create_" + i + "_tex.json");
            mMap.put("http://cdn.game.example/h17/0/resource/dragon/character/create_" + i + "_tex.png",
                    characterDir + "create_" + i + "_tex.png");
        }

        mMap.put("http://cdn.game.example/h17/0/resource/image/gamecard/gamecard_13" + pngSuffix, gamecardDir + "gamecard_13" + pngSuffix);
        mMap.put("http://cdn.game.example/h17/0/resource/image/gamecard/gamecard_14" + pngSuffix, gamecardDir + "gamecard_14" + pngSuffix);

        // mainui_1 through mainui_6.
        for (int i = 1; i < 7; i++) {
            mMap.put("http://cdn.game.example/h17/0/resource/image/mainui/mainui_" + i + pngSuffix, mainuiDir + "mainui_" + i + pngSuffix);
        }

        // mapbg_1 through mapbg_11.
        for (int i = 1; i < 12; i++) {
            mMap.put("http://cdn.game.example/h17/0/resource/image/mapbg/mapbg_" + i + pngSuffix, mapbgDir + "mapbg_" + i + pngSuffix);
        }

        // Sounds are listed one by one; these five get audio/mpeg from the .mp3 test.
        mMap.put("http://cdn.game.example/h17/0/resource/sound/41001.mp3", soundDir + "41001.mp3");
        mMap.put("http://cdn.game.example/h17/0/resource/sound/51001.mp3", soundDir + "51001.mp3");
        mMap.put("http://cdn.game.example/h17/0/resource/sound/51002.mp3", soundDir + "51002.mp3");
        mMap.put("http://cdn.game.example/h17/0/resource/sound/51003.mp3", soundDir + "51003.mp3");
        mMap.put("http://cdn.game.example/h17/0/resource/sound/51004.mp3", soundDir + "51004.mp3");

    }

}
