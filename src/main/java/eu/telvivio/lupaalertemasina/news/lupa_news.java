/*
 * Shows a title-less dialog that loads configFirma.urlNoutati into a WebView under the title
 * configFirma.urlNoutatiTitlu and logs the opening to the server. A custom WebViewClient keeps
 * each followed link inside the same WebView. It shows a loading HUD over frmWebView while a page
 * loads and hides it when the page finishes.
 */
package eu.telvivio.lupaalertemasina.news;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

public class lupa_news extends Dialog {

    public lupa_news(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lupa_news);

        Button btnOk = (Button) findViewById(R.id.mesaj_btn_ok);
        btnOk.setText(Traducere.traduTextulCuIDul(1060));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.mesaj_titlu)).setText(configFirma.urlNoutatiTitlu);
        afiseazaNoutatile();
        WebFunctions.scrieInLogPeServer("Deschidere fereastra cu afisare "+configFirma.urlNoutatiTitlu.toUpperCase());
    }

    private void afiseazaNoutatile() {
        final WebView wv = (WebView) findViewById(R.id.webView);
        wv.setWebViewClient(new WebViewClient() {

            // API 24 and newer call this overload; the deprecated String overload below serves
            // older versions, and both go through handleUrlLoading.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrlLoading(view, request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            // for API < 24
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urll) {
                return handleUrlLoading(view, urll);
            }

            // Shows the HUD, loads the URL in this same view and returns true, so the WebView does
            // not apply its own handling to the link.
            private boolean handleUrlLoading(WebView view, String url) {
                Modul.arataHUDInForma(Modul.parinte, false, null, true, false, "", (RelativeLayout) findViewById(R.id.frmWebView));
                view.loadUrl(url);
                return true; // then it is not handled by default action
            }

            // Runs for every load, including the first one started by afiseazaNoutatile, so the
            // HUD also appears for the initial page.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Modul.arataHUDInForma(Modul.parinte, false, null, true, false, "", (RelativeLayout) findViewById(R.id.frmWebView));
            }

            // Hiding the HUD here pairs with each show in onPageStarted and handleUrlLoading.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Modul.ascundeHUD();
            }
        });
        // Passing true also clears the on-disk cache, so the page is fetched fresh rather than
        // from the cache.
        wv.clearCache(true);
        wv.loadUrl(configFirma.urlNoutati);
    }
}
