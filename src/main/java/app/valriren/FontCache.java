/*
 * Maps a style code from 0 to 4 to a font file under the assets fonts folder. It keeps one
 * Typeface per path, so each font is loaded from assets at most once, with all access serialized
 * on the cache map.
 */
package app.valriren;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
    public static Typeface getTypeface(AssetManager am, int style) {
        synchronized(typefaceCache) {
            String fontPath=getFontPath(style);
            if (!typefaceCache.containsKey(fontPath)) {
                Typeface t= Typeface.createFromAsset(am, fontPath);
                typefaceCache.put(fontPath, t);
            }
            return typefaceCache.get(fontPath);
        }
    }
    
    /**
     * Any code outside 0 to 4 returns null, and the Hashtable lookup in getTypeface then throws
     * NullPointerException.
     */
    private static String getFontPath(int code){
    	String fontPath=null;
    	switch(code){
    	case 0:
			fontPath="fonts/Roboto-Thin.ttf";
			break;
    	case 1:
			fontPath="fonts/Ubuntu-B.ttf";
			break;
    	case 2:
			fontPath="fonts/Ubuntu-L.ttf";
			break;
    	case 3:
			fontPath="fonts/Ubuntu-LI.ttf";
			break;
    	case 4:
			fontPath="fonts/Roboto-Light.ttf";
			break;
    	}
    	return fontPath;
    }
  }
