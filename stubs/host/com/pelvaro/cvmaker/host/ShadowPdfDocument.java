/*
 * Host stand-in for the platform PDF renderer under Robolectric.
 *
 * On a device, android.graphics.pdf.PdfDocument records each page's drawing through a
 * native (Skia) PDF backend. Robolectric has no such backend: its native methods are no-ops,
 * so a new document starts with a zero handle and is "already closed". This shadow keeps the
 * platform's own Java code (page checks, getPages(), close()) and stands in for the native
 * part only: each page gets a Canvas on a Bitmap of the page's size (drawn by Robolectric's
 * graphics), and writeTo() writes a real PDF (Apache PDFBox) with one page per finished page,
 * at that page's size in points, holding the page's pixels as an image on white paper.
 * It is host code (test/run classpath only), enabled by robolectric.properties `shadows=`.
 */
package com.pelvaro.cvmaker.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

  /** A finished page: its size and its pixels as Flate-compressed 8-bit RGB. */
  private static final class FinishedPage {
    final int width;
    final int height;
    final byte[] rgbDeflated;

    FinishedPage(int width, int height, byte[] rgbDeflated) {
      this.width = width;
      this.height = height;
      this.rgbDeflated = rgbDeflated;
    }
  }

  @RealObject private PdfDocument realDocument;

  private final List<FinishedPage> finishedPages = new ArrayList<>();
  private Bitmap currentBitmap;

  /** Any non-zero handle: the platform code then treats the document as open. */
  @Implementation
  protected long nativeCreateDocument() {
    return 1L;
  }

  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
    ReflectionHelpers.callInstanceMethod(realDocument, "throwIfClosed");
    ReflectionHelpers.callInstanceMethod(realDocument, "throwIfCurrentPageNotFinished");
    if (pageInfo == null) {
      throw new IllegalArgumentException("page cannot be null");
    }
    Bitmap bitmap = Bitmap.createBitmap(
        pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // As on a device: drawing is relative to, and clipped to, the page's content rect.
    Rect content = pageInfo.getContentRect();
    canvas.translate(content.left, content.top);
    canvas.clipRect(0, 0, content.width(), content.height());
    PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, canvas),
        ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    ReflectionHelpers.setField(realDocument, "mCurrentPage", page);
    currentBitmap = bitmap;
    return page;
  }

  /** Called by the platform's finishPage() once its checks pass: keep the page's pixels. */
  @Implementation
  protected void nativeFinishPage(long nativeDocument) {
    Bitmap bitmap = currentBitmap;
    currentBitmap = null;
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] argb = new int[w * h];
    bitmap.getPixels(argb, 0, w, 0, 0, w, h);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (DeflaterOutputStream rgb = new DeflaterOutputStream(bytes)) {
      byte[] row = new byte[w * 3];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          int c = argb[y * w + x];
          int a = c >>> 24;
          // unpainted (transparent) parts of a page are white paper
          row[x * 3] = (byte) over(c >> 16 & 0xff, a);
          row[x * 3 + 1] = (byte) over(c >> 8 & 0xff, a);
          row[x * 3 + 2] = (byte) over(c & 0xff, a);
        }
        rgb.write(row);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    finishedPages.add(new FinishedPage(w, h, bytes.toByteArray()));
  }

  private static int over(int channel, int alpha) {
    return (channel * alpha + 255 * (255 - alpha) + 127) / 255;
  }

  /** Writes one PDF page per finished page, at that page's size; leaves {@code out} open. */
  @Implementation
  protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk)
      throws IOException {
    try (PDDocument pdf = new PDDocument()) {
      for (FinishedPage p : finishedPages) {
        PDPage pdfPage = new PDPage(new PDRectangle(p.width, p.height));
        pdf.addPage(pdfPage);
        PDImageXObject image = new PDImageXObject(pdf, new ByteArrayInputStream(p.rgbDeflated),
            COSName.FLATE_DECODE, p.width, p.height, 8, PDDeviceRGB.INSTANCE);
        try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
          content.drawImage(image, 0, 0, p.width, p.height);
        }
      }
      pdf.save(new FilterOutputStream(out) {
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
          out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
          flush(); // PDFBox closes the stream it saves to; PdfDocument.writeTo does not
        }
      });
    }
  }

  @Implementation
  protected void nativeClose(long nativeDocument) {
    finishedPages.clear();
    currentBitmap = null;
  }
}
