/*
 * Stands for the platform's PDF renderer (android.graphics.pdf.PdfRenderer) on the test host, which
 * lacks its native part: a Robolectric shadow that reads the document with pdfbox-android and draws
 * its pages with pdfbox's renderer. A test uses it with
 * @Config(shadows = {PdfRendererPdfbox.class, PdfRendererPdfbox.Pagina.class}).
 *
 * The renderer's file comes as a ParcelFileDescriptor, and when one closes Robolectric reaches into
 * java.io.FileDescriptor's private fields: surefire's argLine opens java.io for that.
 */
package eu.telvivio.lupaalertemasina;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class PdfRendererPdfbox {

    @RealObject
    private PdfRenderer real;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor fisier) throws IOException {
        // the descriptor stays open: its owner closes it
        document = PDDocument.load(new FileInputStream(fisier.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** A page: its size in points, drawn by pdfbox onto the bitmap it is given. */
    @Implements(PdfRenderer.Page.class)
    public static class Pagina {

        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((PdfRendererPdfbox) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) marime().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) marime().getHeight();
        }

        @Implementation
        protected void render(Bitmap destinatie, Rect decupare, Matrix transformare, int mod) throws IOException {
            Bitmap pagina = new PDFRenderer(document).renderImage(index, destinatie.getWidth() / marime().getWidth());
            new Canvas(destinatie).drawBitmap(pagina, null, new Rect(0, 0, destinatie.getWidth(), destinatie.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        @Implementation
        protected void close() {
        }

        private PDRectangle marime() {
            return document.getPage(index).getCropBox();
        }
    }
}
