/*
 * Draws text in a cached font chosen by a FontCache style code. The same typeface is applied when
 * measuring and drawing, so layout widths match the drawn glyphs. Subpixel text is turned on while
 * the paint's existing flags are kept.
 */
package app.valriren;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
  private Typeface typeface;
  public TypefaceSpan(Context context, int type) {
    this.typeface = FontCache.getTypeface(context.getAssets(), type);
  }
  @Override 
  public void updateMeasureState(TextPaint p) {
    p.setTypeface(typeface);
    p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
  }

  @Override 
  public void updateDrawState(TextPaint tp) {
    tp.setTypeface(typeface);
    tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
  }
}
