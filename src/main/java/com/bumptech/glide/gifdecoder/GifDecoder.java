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
 * mainScratch, so it builds on what earlier frames left. Only getNextFrame is synchronized.
 */
public class GifDecoder {
   private static final String TAG = GifDecoder.class.getSimpleName();
   private static final Bitmap.Config BITMAP_CONFIG;
   private GifHeader header;
   private byte[] data;
   private int[] act;
   private Bitmap previousImage;
   private boolean savePrevious;
   private int status;
   private BitmapProvider bitmapProvider;
   private ByteBuffer rawData;
   /**
    * Holds one data sub-block. Its length comes from a single unsigned byte, so at most 255 bytes
    * are read into it.
    */
   private final byte[] block = new byte['Ā'];
   private byte[] mainPixels;
   private int[] mainScratch;
   private short[] prefix;
   private byte[] suffix;
   private byte[] pixelStack;

   private int framePointer;

   public GifDecoder(BitmapProvider bitmapProvider) {
      this.bitmapProvider = bitmapProvider;
      header = new GifHeader();
   }

   public void advance() {
      // Wraps to 0 after the last index. header.frameCount must be non-zero, or the modulo throws
      // ArithmeticException.
      framePointer = (framePointer + 1) % header.frameCount;
   }

   public int getDelay(int n) {
      if (n >= 0 && n < header.frameCount) {
         GifFrame frame = header.frames.get(n);
         return frame.delay;
      } else {
         return -1;
      }
   }

   /**
    * Returns -1 until advance has run once after setData(header, data), because that method sets
    * framePointer to -1.
    */
   public int getNextDelay() {
      return header.frameCount > 0 && framePointer >= 0 ? getDelay(framePointer) : -1;
   }

   public int getFrameCount() {
      return header.frameCount;
   }

   public int getCurrentFrameIndex() {
      return framePointer;
   }

   public int getLoopCount() {
      return header.loopCount;
   }

   public synchronized Bitmap getNextFrame() {
      Bitmap result = null;
      int save = 0;
      if (header.frameCount <= 0 || framePointer < 0) {
         if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "unable to decode frame, frameCount=" + header.frameCount
                  + " framePointer=" + framePointer);
         }
         status = 1;
      }
      if (status == 1 || status == 2) {
         if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Unable to decode frame, status=" + status);
         }
         return null;
      }

      // Any earlier status is reset here, including 3 from a short LZW stream.
      status = 0;
      GifFrame currentFrame = header.frames.get(framePointer);
      int previousIndex = framePointer - 1;
      GifFrame previousFrame = previousIndex >= 0 ? header.frames.get(previousIndex) : null;

      // set decoder color table
      if (currentFrame.lct == null) {
         act = header.gct;
      } else {
         act = currentFrame.lct;
         if (header.bgIndex == currentFrame.transIndex) {
            header.bgColor = 0;
         }
      }

      // Entry transIndex is zeroed only while this frame decodes. Pixels that map to 0 are not
      // drawn, so the canvas underneath shows through. The entry is restored afterwards because the
      // table may be header.gct, which other frames share.
      if (currentFrame.transparency && act != null) {
         save = act[currentFrame.transIndex];
         act[currentFrame.transIndex] = 0;
      }

      if (act == null) {
         if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "No Valid Color Table");
         }
         status = 1;
         return null;
      }

      result = setPixels(currentFrame, previousFrame);
      if (currentFrame.transparency) {
         act[currentFrame.transIndex] = save;
      }
      return result;
   }

   /**
    * After this, setData(header, data) must be called again before decoding.
    */
   public void clear() {
      header = null;
      data = null;
      mainPixels = null;
      mainScratch = null;
      if (previousImage != null) {
         bitmapProvider.release(previousImage);
      }
      previousImage = null;
      rawData = null;
   }

   public void setData(GifHeader header, byte[] data) {
      this.header = header;
      this.data = data;
      this.status = 0;
      // Set to -1 so the first advance selects frame 0.
      this.framePointer = -1;

      this.rawData = ByteBuffer.wrap(data);
      ((Buffer) this.rawData).rewind();
      this.rawData.order(ByteOrder.LITTLE_ENDIAN);

      savePrevious = false;
      // A saved copy of the canvas is kept only if some frame has dispose equal to 3.
      for (GifFrame frame : header.frames) {
         if (frame.dispose == 3) {
            savePrevious = true;
            break;
         }
      }

      // Both buffers hold one entry per canvas pixel. For example, 100x50 gives 5000.
      mainPixels = new byte[header.width * header.height]; // now that we know global size
      mainScratch = new int[header.width * header.height];
   }

   private Bitmap setPixels(GifFrame frame, GifFrame previousFrame) {
      int width = header.width;
      int height = header.height;
      int[] dest = mainScratch;

      // The previous frame's dispose sets the starting canvas. A value of 2 fills it with bgColor,
      // or with 0 when the current frame has transparency set. A value of 3 restores the copy saved
      // in previousImage. Any other value keeps mainScratch as it was left.
      if (previousFrame != null && previousFrame.dispose > 0) {
         if (previousFrame.dispose == 2) {
            int color = 0;
            if (!frame.transparency) {
               color = header.bgColor;
            }
            Arrays.fill(dest, color);

         } else if (previousFrame.dispose == 3 && previousImage != null) {
            previousImage.getPixels(dest, 0, width, 0, 0, width, height);
         }
      }

      decodeBitmapData(frame);

      int pass = 1;
      int inc = 8;
      int iline = 0;
      // With frame.interlace set, rows are visited in four passes: every 8th from 0, every 8th
      // from 4, every 4th from 2, then every 2nd from 1. For 16 rows the order is
      // 0,8,4,12,2,6,10,14,1,3,5,...,15.
      for (int i = 0; i < frame.ih; i++) {
         int line = i;
         if (frame.interlace) {
            if (iline >= frame.ih) {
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
         // Rows are offset by iy, and rows that fall outside the canvas are dropped.
         line += frame.iy;
         if (line >= 0 && line < header.height) {
            int k = line * header.width;
            int dx = k + frame.ix;
            int dlim = dx + frame.iw;
            // The run is clipped to the end of this canvas row. Any part left of column 0 is
            // skipped by advancing sx.
            if (k + header.width < dlim) {
               dlim = k + header.width;
            }
            // Row i of mainPixels starts at i * iw, because decoded indices are stored in stream
            // order.
            int sx = i * frame.iw;
            if (dx < k) {
               sx += k - dx;
               dx = k;
            }

            while (dx < dlim && sx < mainPixels.length) {
               int index = mainPixels[sx++] & 0xff;
               int c = act[index];
               // Any color value of 0 leaves the canvas pixel unchanged, not only the zeroed
               // entry.
               if (c != 0) {
                  dest[dx] = c;
               }
               dx++;
            }
         }
      }

      // The canvas is saved only after frames with dispose 0 or 1. A later restore therefore
      // returns the last such frame.
      if (savePrevious && (frame.dispose == 0 || frame.dispose == 1)) {
         if (previousImage == null) {
            previousImage = getNextBitmap();
         }
         previousImage.setPixels(dest, 0, width, 0, 0, width, height);
      }

      // A new bitmap is returned on every call, while mainScratch itself is reused.
      Bitmap result = getNextBitmap();
      result.setPixels(dest, 0, width, 0, 0, width, height);
      return result;
   }

   private void decodeBitmapData(GifFrame frame) {
      if (frame != null) {
         ((Buffer) rawData).position(frame.bufferFrameStart);
      }

      // With no frame, the whole canvas is decoded. A 20x10 frame needs 200 indices.
      int npix = frame == null ? header.width * header.height : frame.iw * frame.ih;

      // mainPixels only grows; a larger existing array is reused.
      if ((mainPixels == null) || (mainPixels.length < npix)) {
         mainPixels = new byte[npix];
      }
      if (prefix == null) {
         prefix = new short['က'];
      }
      if (suffix == null) {
         suffix = new byte['က'];
      }
      if (pixelStack == null) {
         pixelStack = new byte['ခ'];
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
         prefix[code] = 0;
         suffix[code] = (byte) code;
      }

      decoded = datum = bits = count = first = top = pi = bi = 0;

      while (decoded < npix) {
         if (count == 0) {
            count = readBlock();
            if (count <= 0) {
               status = 3;
               break;
            }
            bi = 0;
         }
         // Bytes enter datum at the low end, so codes are taken from the low bits first.
         datum += (block[bi] & 0xff) << bits;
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
               pixelStack[top++] = suffix[code];
               old = code;
               first = code;
               continue;
            }
            int inCode = code;
            // When the code equals available, its string is the previous string plus that string's
            // first index.
            if (code >= available) {
               pixelStack[top++] = (byte) first;
               code = old;
            }
            // The chain in prefix is walked while suffixes are pushed. The string comes out
            // reversed, and popping the stack restores the order.
            while (code >= clear) {
               pixelStack[top++] = suffix[code];
               code = prefix[code];
            }
            first = suffix[code] & 0xff;
            pixelStack[top++] = (byte) first;
            // Add a new string to the string table,
            if (available < 4096) {
               prefix[available] = (short) old;
               suffix[available] = (byte) first;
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
               mainPixels[pi++] = pixelStack[top];
               decoded++;
            }
            old = inCode;
         }
      }

      // Pixels not reached because of an early stop are set to index 0.
      for (int i = pi; i < npix; i++) {
         mainPixels[i] = 0; // clear missing pixels
      }
   }

   private int read() {
      int b = 0;
      // Get the next byte in the data block
      try {
         // On failure, status becomes 1 and 0 is returned, which reads as an empty block.
         b = rawData.get() & 0xff;
      } catch (Exception e) {
         status = 1;
      }
      return b;
   }

   private int readBlock() {
      // A block size of 0 ends the data, and the LZW loop then stops with status 3.
      int blockSize = read();
      int n = 0;
      if (blockSize > 0) {
         while (n < blockSize) {
            int count = blockSize - n;
            try {
               rawData.get(block, n, count);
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

   private Bitmap getNextBitmap() {
      // A new bitmap is created when the provider's obtain returns null.
      Bitmap bitmap = bitmapProvider.obtain(header.width, header.height, BITMAP_CONFIG);
      if (bitmap == null) {
         bitmap = Bitmap.createBitmap(header.width, header.height, BITMAP_CONFIG);
      }
      setAlpha(bitmap);
      return bitmap;
   }

   @TargetApi(12)
   private static void setAlpha(Bitmap bitmap) {
      // setHasAlpha is only available from API 12 on.
      if (Build.VERSION.SDK_INT >= 12) {
         bitmap.setHasAlpha(true);
      }
   }

   static {
      BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
   }

   /**
    * obtain is asked first for a bitmap, and release receives previousImage when clear runs.
    */
   public interface BitmapProvider {
      Bitmap obtain(int width, int height, Bitmap.Config config);

      void release(Bitmap bitmap);
   }
}
