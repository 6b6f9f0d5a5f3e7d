/*
 * Drives a WebView that renders one ad's HTML and routes its navigation. The constructor installs
 * a client that sends listed external schemes and the app's own scheme to other apps as
 * ACTION_VIEW intents, and hides the progress bar when a page finishes. It also installs a chrome
 * client that serves popups with a throwaway WebView, whose first navigation goes to a browsable
 * intent. setAd stores the ad and loadAd renders it against baseUrl. onFocus and onBlur bracket
 * the viewing time and report it to analytics when consent purpose 4 is enabled.
 */
package it.qualebex.qualebex.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import progress.ProgressHider;

public class AdWebViewCtrl
{
    public static String baseUrl = "https://www.portal.example";

    /**
     * Schemes are matched case-sensitively against the text before the first colon of a link.
     */
    public static final List<String> externalSchemes = Arrays.asList(
		"tel", "callto",    // apre il dialer
		"sms",              // apre l'app per i messaggi
		"mailto",           // apre il client di posta
		"gtalk",            // apre la chat di google
		"skype",            // apre la chat di skype
		"whatsapp",         // apre la chat di whatsApp
		"tg",               // apre la chat di telegram
		"twitter", "fb"
    );

    public final Context context;

    public final WebView webView;

    public AdResponse ad;
    /**
     * Epoch milliseconds set by onFocus; onBlur resets it to -1 after reporting, so a second
     * onBlur without a new onFocus reports nothing.
     */
    public long adViewStartTime;

    /**
     * Runs once on class load and rewrites baseUrl only if it contains "http:".
     */
    static
    {
		if (baseUrl.contains("http:"))
			baseUrl = baseUrl.replace("http:", "https:");
	}

    public static String appendUserAgent(String defaultUserAgent)
	{
		return defaultUserAgent + " " + "com.example.portal/7.0.6.1";
    }

    public static boolean openExternalScheme(AdWebViewCtrl ctrl, String url)
	{
		boolean isExternalScheme = false;

		String[] parts = url.split(":");
		if (parts.length > 1) {
			if (externalSchemes.contains(parts[0])) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// With no app for the scheme nothing opens, and the WebView does not load the link.
				try {
					ctrl.context.startActivity(intent);
				} catch (ActivityNotFoundException ignore) {}
				isExternalScheme = true;
			}
		}

		return isExternalScheme;
	}

	@SuppressLint("SetJavaScriptEnabled")
    public AdWebViewCtrl(WebView webView, ProgressBar progressBar)
	{
		this.webView = webView;
		this.context = webView.getContext();

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				// Gestisce l'apertura di un app esterna
				if (openExternalScheme(AdWebViewCtrl.this, request.getUrl().toString()))
					return true;

				// Links with the app's own scheme (app_name_lower plus "://") are offered to other
				// apps; if none resolves, the error is logged and the WebView loads the link
				// itself.
				if (request.getUrl().toString().contains(context.getString(R.string.app_name_lower) + "://")) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
						return true;
					} catch (android.content.ActivityNotFoundException anfe) {
						Log.e(getClass().getSimpleName(), anfe.getMessage());
					}
				}

				view.loadUrl(request.getUrl().toString());
				return false;
			}

			// The String overload, used on older platform versions, applies the same routing.
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Gestisce l'apertura di un app esterna
				if (openExternalScheme(AdWebViewCtrl.this, url))
					return true;

				if (url.contains(context.getString(R.string.app_name_lower) + "://")) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} catch (android.content.ActivityNotFoundException anfe) {
						Log.e(getClass().getSimpleName(), anfe.getMessage());
					}
				}

				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				((Activity) context).runOnUiThread(new ProgressHider(progressBar, 1));

				super.onPageFinished(view, url);
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Pages loaded from file URLs get no cross-origin or file access.
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);

		settings.setUserAgentString(appendUserAgent(settings.getUserAgentString()));

		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		// Plain-http subresources are blocked on https pages.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			settings.setOffscreenPreRaster(true);

		// Ad media may autoplay without a tap.
		settings.setMediaPlaybackRequiresUserGesture(false);

		webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

		webView.setWebChromeClient(new DragSupportChromeClient(webView)
		{
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, Message resultMsg)
			{
				// With multiple windows enabled, popups land here. The new WebView is handed back
				// through the WebViewTransport message but never shown; its first navigation
				// destroys it and opens the URL in an external browsable activity. Clearing
				// component and selector lets the intent resolve by data and category alone.
				final WebView destWebView = new WebView(context.getApplicationContext());
				destWebView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						destWebView.destroy();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							context.startActivity(intent);
							return true;
						} catch (ActivityNotFoundException e) {
							Log.e(getClass().getSimpleName(), e.getMessage());
							return false;
						}
					}
				});

				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(destWebView);
				resultMsg.sendToTarget();

				return true;
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage message)
			{
				// Every page console message is logged at error level.
				Log.e("CONSOLE MESSAGE", message.message());

				return super.onConsoleMessage(message);
			}
		});
	}

	public void clear()
	{
		// Blanks the view by loading about:blank.
		webView.loadUrl("about:blank");
	}

	public void loadAd()
	{
		if (ad != null)
			webView.loadDataWithBaseURL(baseUrl, ad.getHtml(), "text/html", "UTF-8", null);
	}

	public void onBlur()
	{
		if (IubendaCMP.isPurposeEnabled(4)) {
			if (ad != null) {
				if (adViewStartTime != -1) {
					long adViewEndTime = new Date().getTime();
					// Focus at 10000 ms and blur at 17500 ms give 7500 ms. That is logged as 7
					// seconds by integer division and tracked as 7500 ms with the ad id and index.
					long milliseconds = adViewEndTime - adViewStartTime;
					long seconds = milliseconds / 1000;
					Log.d("ADVERT TIMIG", "time on this ad: " + seconds + " seconds");
					adViewStartTime = -1;

					QualeBexAnalytics.getInstance(context.getApplicationContext()).trackAdvTime(milliseconds, ad.getId(), ad.getIndex());
				}
			}
		}
	}

	public void onFocus()
	{
		adViewStartTime = new Date().getTime();
	}

	public void setAd(AdResponse ad)
	{
		this.ad = ad;
	}
}
