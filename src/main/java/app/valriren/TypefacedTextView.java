package app.valriren;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view in the light FontCache font that the app of the day uses.
 */
public class TypefacedTextView extends TextView {
	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, so it replaces any typeface from the XML attributes.
		setTypeface(FontCache.getTypeface(context.getAssets(), 2));
	}
}
