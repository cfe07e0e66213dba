/*
 * Draws text from one image strip that holds every glyph side by side, tinting it to the graphics
 * colour before drawing. The constructor turns the strip's red channel into an alpha mask.
 * selectColor recolours that mask on demand and keeps tinted bitmaps keyed by colour, with pixel
 * arrays and bitmaps held through CacheManager handles. drawText clips to one glyph cell at a time
 * and shifts the whole strip so only that glyph shows, while the measure methods sum per-character
 * advances.
 */
package unnamed;

import java.util.Hashtable;

final class BitmapFont extends LayoutSpec {
  /**
   * Maps an Integer colour to the CacheManager handle of the bitmap tinted with that colour.
   */
  private Hashtable cache;
  private String charset;
  /**
   * Colour the current bitmap is tinted with; its default of 0 matches the black mask the
   * constructor builds.
   */
  private int lastColor;
  private Image2 bitmap;
  private int[] offsets, advances;
  private int width, height;
  /**
   * CacheManager handle for the mask pixels; fetchPixels rebuilds it from bitmap when the cache no
   * longer returns them.
   */
  private Object cachedPixels;

  private int[] fetchPixels() {
    if (cachedPixels != null) {
      int[] pixels = (int[])CacheManager.getInstance().retrieve(cachedPixels);
      if (pixels != null) return pixels;
    }
    int[] pixels = bitmap.getPixels();
    cachedPixels = CacheManager.getInstance().store(pixels);
    return pixels;
  }

  public BitmapFont(Image2 image, int[] offsets, int[] advances, String charset) {
    this.cache = new Hashtable();
    this.offsets = offsets;
    this.advances = advances;
    this.charset = charset;
    this.width = image.getWidth();
    this.height = image.getHeight();
    int[] pixels = new int[width * height];
    image.readPixels(pixels, 0, 0, 0, width, height);
    for (int i = 0; i < pixels.length; ++i) {
      // Red becomes alpha and the colour bits become zero, e.g. 0xFF804020 turns into 0x80000000,
      // a black pixel of alpha 0x80.
      pixels[i] = (pixels[i] & 0x00FF0000) << 8;
    }
    this.bitmap = Image2.create(pixels, width, height);
    this.cachedPixels = CacheManager.getInstance().store(pixels);
  }

  public final int getAdvance(char c) {
    int index = charset.indexOf(c);
    if (index < 0) return 0;
    return advances[index];
  }

  public final int getHeight() {
    return height;
  }

  private void selectColor(Graphics2 dc) {
    int color = dc.getColor();
    if (color == lastColor) return;
    int key = color;
    BitmapFont font = this;
    Integer lk = new Integer(font.lastColor);
    Integer ck = new Integer(key);
    // Saves the bitmap of the outgoing colour first, so a later switch back to it can be found in
    // the cache.
    if (font.cache.get(lk) == null) {
      Object image = CacheManager.getInstance().store(font.bitmap);
      font.cache.put(lk, image);
    }
    font.lastColor = key;
    Object entry = CacheManager.getInstance().retrieve(font.cache.get(ck));

    if (entry != null) {
      Image2 img = (Image2)entry;
      if (img != null) {
        font.bitmap = img;
        if (font.cache.size() > 20) {
          // Evicts whichever key the Hashtable enumeration yields first, which is not necessarily
          // the oldest.
          font.cache.remove(font.cache.keys().nextElement());
        }
        return;
      } else {
        font.cache.remove(ck);
      }
    }
    if (font.cache.size() > 20) {
      font.cache.remove(font.cache.keys().nextElement());
    }

    // No cached tint was found, so the mask is recoloured, keeping each pixel's alpha. The new
    // bitmap enters the cache only when the next colour change saves it above.
    lastColor = color & 0x00FFFFFF;
    int[] pixels = fetchPixels();
    for (int i = 0; i < pixels.length; ++i) {
      pixels[i] = (lastColor) | (pixels[i] & 0xFF000000);
    }
    this.bitmap = Image2.create(pixels, width, height);
  }

  public final void boostAlpha(byte amount) {
    int[] pixels = fetchPixels();
    for (int i = 0; i < pixels.length; ++i) {
      int alpha = pixels[i] >>> 24;
      if (alpha != 0) {
        // Alpha rises by 30 up to 255, e.g. 100 becomes 130 and 240 becomes 255; fully transparent
        // pixels stay as they are.
        alpha = Math.min(alpha + 30, 255);
        pixels[i] = lastColor | ((alpha << 24) & 0xFF000000);
      }
    }
    this.bitmap = Image2.create(pixels, width, height);
  }

  final void drawText(Graphics2 dc, char[] chars, int offset, int length, int x, int y) {
    if (CacheManager.getInstance().isActive()) {
      for (int i = 0; i < length; ++i) {
        // One special character is enough to send the whole run through transform, whose result
        // may differ in length.
        if (CacheManager.getInstance().isSpecial(chars[offset + i])) {
          String s = CacheManager.getInstance().transform(new String(chars, offset, length));
          chars = s.toCharArray();
          offset = 0;
          length = s.length();
          break;
        }
      }
    }
    selectColor(dc);
    int clipX = dc.getClipX();
    int clipY = dc.getClipY();
    int clipWidth = dc.getClipWidth();
    int clipHeight = dc.getClipHeight();
    BitmapFont font = this;
    // skip lines that lie entirely outside the vertical clip range
    if (clipY > y + this.height || clipY + clipHeight < y) {
      return;
    }
    for (int i = 0; i < length; i++) {
      char c = chars[offset + i];
      int index = font.charset.indexOf(c);
      // Characters missing from charset draw nothing and do not move x.
      if (index < 0) continue;
      // Clips to this glyph's cell, within the caller's clip, so neighbouring glyphs in the strip
      // are not drawn. The shift by offsets lines the glyph's column up with x.
      int cx = Math.max(x, clipX);
      int cy = Math.max(y, clipY);
      // With x 10, advance 6 and a caller clip from 0 to 100, the glyph clip runs from 10 to 16,
      // width 6. A negative width is clamped to 0 and the draw below is skipped.
      dc.setClip(cx, cy, Math.max(0, Math.min(x + font.advances[index], clipX + clipWidth) - cx),
          Math.max(0, Math.min(y + this.height, clipY + clipHeight) - cy));
      if (dc.getClipWidth() > 0 && dc.getClipHeight() > 0) {
        dc.drawImage(this.bitmap, x - font.offsets[index], y);
      }
      x += font.advances[index];
      // Restoring the caller's clip on each pass bases the next glyph's intersection on it, not on
      // this glyph's cell.
      dc.restoreClip(clipX, clipY, clipWidth, clipHeight);
    }
  }

  public final String getCharset() {
    return charset;
  }

  public final int measureChars(char[] chars, int offset, int length) {
    int w = 0;
    for (int i = 0; i < length; i++) {
      int c = chars[offset + i];
      // Unknown characters add 0, matching drawText, which skips them.
      w += getAdvance((char)c);
    }
    return w;
  }

  public final int measureString(String str, int offset, int length) {
    char[] chars = str.toCharArray();
    return measureChars(chars, offset, length);
  }

  public final int measureText(String str) {
    // Null or empty text measures 0.
    return str == null || str.length() == 0 ? 0 : measureString(str, 0, str.length());
  }

  public final int getSpacing() {return 0;}

  public final int getLeading() {return 0;}

  public final int getPadding() {return 0;}

  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (obj == null || obj.getClass() != this.getClass()) return false;
    BitmapFont font = (BitmapFont)obj;
    // Equality rests on charset and offsets only, compared over the length of this font's offsets.
    if (!charset.equals(font.charset)) return false;
    for (int i = 0; i < offsets.length; ++i) {
      if (offsets[i] != font.offsets[i]) return false;
    }
    return true;
  }

}
