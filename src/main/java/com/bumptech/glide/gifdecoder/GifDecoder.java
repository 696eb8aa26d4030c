package com.bumptech.glide.gifdecoder;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Decodes one GIF frame at a time into ARGB_8888 bitmaps. Each frame is drawn over the canvas in
 * jb, so it builds on what earlier frames left. Only bQ is synchronized.
 */
public class GifDecoder {
   private static final String TAG = GifDecoder.class.getSimpleName();
   private static final Bitmap.Config iT;
   private GifHeader jd;
   private byte[] data;
   private int[] iU;
   private Bitmap jf;
   private boolean jg;
   private int status;
   private BitmapProvider je;
   private ByteBuffer iV;
   /**
    * Holds one data sub-block. Its length comes from a single unsigned byte, so at most 255 bytes
    * are read into it.
    */
   private final byte[] iW = new byte['Ā'];
   private byte[] ja;
   private int[] jb;
   private short[] iX;
   private byte[] iY;
   private byte[] iZ;

   private int jc;

   public GifDecoder(BitmapProvider bitmapProvider) {
      this.je = bitmapProvider;
      jd = new GifHeader();
   }

   public void advance() {
      // Wraps to 0 after the last index. jd.js must be non-zero, or the modulo throws
      // ArithmeticException.
      jc = (jc + 1) % jd.js;
   }

   public int G(int n) {
      if (n >= 0 && n < jd.js) {
         GifFrame frame = jd.ju.get(n);
         return frame.delay;
      } else {
         return -1;
      }
   }

   /**
    * Returns -1 until advance has run once after a(header, data), because that method sets jc to
    * -1.
    */
   public int bN() {
      return jd.js > 0 && jc >= 0 ? G(jc) : -1;
   }

   public int getFrameCount() {
      return jd.js;
   }

   public int bO() {
      return jc;
   }

   public int bP() {
      return jd.jz;
   }

   public synchronized Bitmap bQ() {
      Bitmap result = null;
      int save = 0;
      if (jd.js <= 0 || jc < 0) {
         // Log level 3 is Log.DEBUG.
         if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "unable to decode frame, frameCount=" + jd.js + " framePointer=" + jc);
         }
         status = 1;
      }
      if (status == 1 || status == 2) {
         if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Unable to decode frame, status=" + status);
         }
         return null;
      }

      // Any earlier status is reset here, including 3 from a short LZW stream.
      status = 0;
      GifFrame currentFrame = jd.ju.get(jc);
      int previousIndex = jc - 1;
      GifFrame previousFrame = previousIndex >= 0 ? jd.ju.get(previousIndex) : null;

      // set decoder color table
      if (currentFrame.jq == null) {
         iU = jd.jr;
      } else {
         iU = currentFrame.jq;
         if (jd.jx == currentFrame.jo) {
            jd.bgColor = 0;
         }
      }

      // Entry jo is zeroed only while this frame decodes. Pixels that map to 0 are not drawn, so
      // the canvas underneath shows through. The entry is restored afterwards because the table
      // may be jd.jr, which other frames share.
      if (currentFrame.jm && iU != null) {
         save = iU[currentFrame.jo];
         iU[currentFrame.jo] = 0;
      }

      if (iU == null) {
         if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "No Valid Color Table");
         }
         status = 1;
         return null;
      }

      result = a(currentFrame, previousFrame);
      if (currentFrame.jm) {
         iU[currentFrame.jo] = save;
      }
      return result;
   }

   /**
    * After this, a(header, data) must be called again before decoding.
    */
   public void clear() {
      jd = null;
      data = null;
      ja = null;
      jb = null;
      if (jf != null) {
         je.d(jf);
      }
      jf = null;
      iV = null;
   }

   public void a(GifHeader header, byte[] data) {
      this.jd = header;
      this.data = data;
      this.status = 0;
      // Set to -1 so the first advance selects frame 0.
      this.jc = -1;

      this.iV = ByteBuffer.wrap(data);
      ((Buffer) this.iV).rewind();
      this.iV.order(ByteOrder.LITTLE_ENDIAN);

      jg = false;
      // A saved copy of the canvas is kept only if some frame has jn equal to 3.
      for (GifFrame frame : header.ju) {
         if (frame.jn == 3) {
            jg = true;
            break;
         }
      }

      // Both buffers hold one entry per canvas pixel. For example, 100x50 gives 5000.
      ja = new byte[header.width * header.height]; // now that we know global size
      jb = new int[header.width * header.height];
   }

   private Bitmap a(GifFrame frame, GifFrame previousFrame) {
      int width = jd.width;
      int height = jd.height;
      int[] dest = jb;

      // The previous frame's jn sets the starting canvas. A value of 2 fills it with bgColor, or
      // with 0 when the current frame has jm set. A value of 3 restores the copy saved in jf. Any
      // other value keeps jb as it was left.
      if (previousFrame != null && previousFrame.jn > 0) {
         if (previousFrame.jn == 2) {
            int color = 0;
            if (!frame.jm) {
               color = jd.bgColor;
            }
            Arrays.fill(dest, color);

         } else if (previousFrame.jn == 3 && jf != null) {
            jf.getPixels(dest, 0, width, 0, 0, width, height);
         }
      }

      a(frame);

      int pass = 1;
      int inc = 8;
      int iline = 0;
      // With frame.jl set, rows are visited in four passes: every 8th from 0, every 8th from 4,
      // every 4th from 2, then every 2nd from 1. For 16 rows the order is
      // 0,8,4,12,2,6,10,14,1,3,5,...,15.
      for (int i = 0; i < frame.jk; i++) {
         int line = i;
         if (frame.jl) {
            if (iline >= frame.jk) {
               pass++;
               switch (pass) {
                  case 2:
                     iline = 4;
                     break;
                  case 3:
                     iline = 2;
                     inc = 4;
                     break;
                  case 4:
                     iline = 1;
                     inc = 2;
                     break;
                  default:
                     break;
               }
            }
            line = iline;
            iline += inc;
         }
         // Rows are offset by ji, and rows that fall outside the canvas are dropped.
         line += frame.ji;
         if (line >= 0 && line < jd.height) {
            int k = line * jd.width;
            int dx = k + frame.jh;
            int dlim = dx + frame.jj;
            // The run is clipped to the end of this canvas row. Any part left of column 0 is
            // skipped by advancing sx.
            if (k + jd.width < dlim) {
               dlim = k + jd.width;
            }
            // Row i of ja starts at i * jj, because decoded indices are stored in stream order.
            int sx = i * frame.jj;
            if (dx < k) {
               sx += k - dx;
               dx = k;
            }

            while (dx < dlim && sx < ja.length) {
               int index = ja[sx++] & 0xff;
               int c = iU[index];
               // Any color value of 0 leaves the canvas pixel unchanged, not only the zeroed
               // entry.
               if (c != 0) {
                  dest[dx] = c;
               }
               dx++;
            }
         }
      }

      // The canvas is saved only after frames with jn 0 or 1. A later restore therefore returns
      // the last such frame.
      if (jg && (frame.jn == 0 || frame.jn == 1)) {
         if (jf == null) {
            jf = bS();
         }
         jf.setPixels(dest, 0, width, 0, 0, width, height);
      }

      // A new bitmap is returned on every call, while jb itself is reused.
      Bitmap result = bS();
      result.setPixels(dest, 0, width, 0, 0, width, height);
      return result;
   }

   private void a(GifFrame frame) {
      if (frame != null) {
         ((Buffer) iV).position(frame.jp);
      }

      // With no frame, the whole canvas is decoded. A 20x10 frame needs 200 indices.
      int npix = frame == null ? jd.width * jd.height : frame.jj * frame.jk;

      // ja only grows; a larger existing array is reused.
      if ((ja == null) || (ja.length < npix)) {
         ja = new byte[npix];
      }
      if (iX == null) {
         iX = new short['က'];
      }
      if (iY == null) {
         iY = new byte['က'];
      }
      if (iZ == null) {
         iZ = new byte['ခ'];
      }

      int decoded;
      int datum;
      int bits;
      int count;
      int first;
      int top;
      int pi;
      int bi;
      int dataSize = read();
      // Example: dataSize 8 gives clear 256, end code 257, first free code 258, and 9-bit codes
      // with mask 511.
      int clear = 1 << dataSize;
      int endOfInformation = clear + 1;
      int available = clear + 2;
      int old = -1;
      int codeSize = dataSize + 1;
      int codeSizeMask = (1 << codeSize) - 1;
      for (int code = 0; code < clear; code++) {
         iX[code] = 0;
         iY[code] = (byte) code;
      }

      decoded = datum = bits = count = first = top = pi = bi = 0;

      while (decoded < npix) {
         if (count == 0) {
            count = bR();
            if (count <= 0) {
               status = 3;
               break;
            }
            bi = 0;
         }
         // Bytes enter datum at the low end, so codes are taken from the low bits first.
         datum += (iW[bi] & 0xff) << bits;
         bits += 8;
         bi++;
         count--;

         while (bits >= codeSize) {
            // Get the next code.
            int code = datum & codeSizeMask;
            datum >>= codeSize;
            bits -= codeSize;

            // Interpret the code
            if (code == clear) {
               // Reset decoder.
               codeSize = dataSize + 1;
               codeSizeMask = (1 << codeSize) - 1;
               available = clear + 2;
               old = -1;
               continue;
            }
            // A code may equal available, meaning its string is not in the table yet. Anything
            // larger means the data is corrupt.
            if (code > available) {
               status = 3;
               break;
            }
            if (code == endOfInformation) {
               break;
            }
            if (old == -1) {
               iZ[top++] = iY[code];
               old = code;
               first = code;
               continue;
            }
            int inCode = code;
            // When the code equals available, its string is the previous string plus that string's
            // first index.
            if (code >= available) {
               iZ[top++] = (byte) first;
               code = old;
            }
            // The prefix chain in iX is walked while suffixes are pushed. The string comes out
            // reversed, and popping the stack restores the order.
            while (code >= clear) {
               iZ[top++] = iY[code];
               code = iX[code];
            }
            first = iY[code] & 0xff;
            iZ[top++] = (byte) first;
            // Add a new string to the string table,
            if (available < 4096) {
               iX[available] = (short) old;
               iY[available] = (byte) first;
               available++;
               // Codes widen once available reaches the next power of two. At 512 with mask 511,
               // the mask becomes 1023 and codeSize becomes 10.
               if (((available & codeSizeMask) == 0) && (available < 4096)) {
                  codeSize++;
                  codeSizeMask += available;
               }
            }

            // Pop the pixels off the pixel stack.
            while (top > 0 && pi < npix) {
               top--;
               ja[pi++] = iZ[top];
               decoded++;
            }
            old = inCode;
         }
      }

      // Pixels not reached because of an early stop are set to index 0.
      for (int i = pi; i < npix; i++) {
         ja[i] = 0; // clear missing pixels
      }
   }

   private int read() {
      int b = 0;
      // Get the next byte in the data block
      try {
         // On failure, status becomes 1 and 0 is returned, which reads as an empty block.
         b = iV.get() & 0xff;
      } catch (Exception e) {
         status = 1;
      }
      return b;
   }

   private int bR() {
      // A block size of 0 ends the data, and the LZW loop then stops with status 3.
      int blockSize = read();
      int n = 0;
      if (blockSize > 0) {
         while (n < blockSize) {
            int count = blockSize - n;
            try {
               iV.get(iW, n, count);
               n += count;
            } catch (Exception e) {
               Log.w(TAG, "Error Reading Block", e);
               status = 1;
               break;
            }
         }
      }
      return n;
   }

   private Bitmap bS() {
      // A new bitmap is created when the provider's a returns null.
      Bitmap bitmap = je.a(jd.width, jd.height, iT);
      if (bitmap == null) {
         bitmap = Bitmap.createBitmap(jd.width, jd.height, iT);
      }
      c(bitmap);
      return bitmap;
   }

   @TargetApi(12)
   private static void c(Bitmap bitmap) {
      // setHasAlpha is only available from API 12 on.
      if (Build.VERSION.SDK_INT >= 12) {
         bitmap.setHasAlpha(true);
      }
   }

   static {
      iT = Bitmap.Config.ARGB_8888;
   }

   /**
    * a is asked first for a bitmap, and d receives jf when clear runs.
    */
   public interface BitmapProvider {
      Bitmap a(int width, int height, Bitmap.Config config);

      void d(Bitmap bitmap);
   }
}
