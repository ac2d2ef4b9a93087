package com.mivorio.dev335074.app383958;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.parser.xml.XmlParser;
import com.parser.xml.handler.ElementHandler;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * IntentService runs each intent on one worker thread, one at a time. Each intent downloads a
 * feed, writes it through FeedWriter, and broadcasts FEED_STARTING and later FEED_PROCESSED.
 */
public class RssService extends IntentService {

	private long channelId = -1;
	private String url = "";
	private FeedHandlers feedParser;
	private WeakReference<Handler> handlerRef = null;
	/**
	 * Holds the Handler strongly; with handlerRef alone it could be collected and the toasts lost.
	 */
	private Handler handler = null;
	private FeedWriter feedWriter = null;

	/**
	 * Counts requests in progress. FEED_PROCESSED is broadcast only when this drops back to 0.
	 */
	private static int activeRequests = 0;
	/**
	 * Static so onDestroy can stop a parse that is still running by clearing its running flag.
	 */
	private static XmlParser<FeedWriter> activeParser = null;


	public RssService() {
		super("RssService");
		feedParser = new FeedHandlers();
	}

	private final class ToastRunnable implements Runnable {

		String mText;

		public ToastRunnable(String text) {
			mText = text;
		}

		@Override
		public final void run() {
			Toast.makeText(RssService.this, mText, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showToast(String text) {
		if (handlerRef!=null)
		{
			Handler handler = handlerRef.get();
			if (handler!=null)
			{
				handler.post(new ToastRunnable(text));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Service onCreate runs on the main thread, so this Handler posts the toasts there even
		// though showToast is called from the worker thread.
		handler = new Handler();
		handlerRef = new WeakReference<Handler>(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activeParser != null) {
			activeParser.running = false;
			activeParser = null;
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		url = "";
		if (extras != null) {
			// Defaults to 0 when the extra is absent.
			channelId = extras.getLong("CHANNEL_ID");
			url = extras.getString("URL");
			boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
			boolean isFlickr = extras.getBoolean("FLICKR_ACTIVITY", false);
	
			// Notify activity about starting the download process
			Intent statusIntent = new Intent();
			statusIntent.setAction("com.mivorio.dev335074.app383958.intent.action.FEED_STARTING");
			statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
			statusIntent.putExtra("URL", url);
			statusIntent.putExtra("STARTING", true);
			sendBroadcast(statusIntent);

			activeRequests++;

			// Saved as this channel's refresh date. It is also the cutoff below for deleting
			// entries this refresh did not touch.
			String refreshDate = DateUtils.getCurrentDate();
			String id = String.valueOf(channelId);

			SharedPreferences dateSP = getSharedPreferences("com.mivorio.dev335074.app383958.RssRefreshDates", MODE_PRIVATE);
			if (dateSP != null) {
				SharedPreferences.Editor editor = dateSP.edit();
				if (editor != null) {
					editor.putString(id, refreshDate);
					editor.commit();
				}
			}

			// Set once the whole feed was read; without it no entry counts as dropped by the feed.
			boolean feedRead = false;

			if (!isFlickr) {
				ContentResolver cr = getContentResolver();
				boolean isPinterest = url != null && !url.equals("") && url.contains("www.pinterest.com");

				feedWriter = new FeedWriter(cr, channelId, mediaSupport, isPinterest);
				feedWriter.begin();

				System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev335074.app383958)");
				HttpClient client = new DefaultHttpClient();
				HttpParams httpParameters = client.getParams();
	
				try {
	
					HttpGet request = new HttpGet(url);
					httpParameters.setParameter("http.socket.timeout", new Integer(10000));
					httpParameters.setParameter("http.useragent", "Mozilla/5.0 (com.mivorio.dev335074.app383958)");
					// Redirects are not followed, so a 3xx response body is what gets read.
					HttpClientParams.setRedirecting(httpParameters, false); // do not follow redirects
	
					HttpResponse response = client.execute(request);
					InputStream feedInputStream = response.getEntity().getContent();
	
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						feedInputStream = new GZIPInputStream(feedInputStream);
					}
	
					PushbackInputStream pis = null;
					try {
	
						// The pushback size must be at least the 1024 bytes read below, or the
						// unread call would throw.
						pis = new PushbackInputStream(new SkippingInputStream(feedInputStream), 1024);
	
						// Peek at the first 1024 bytes to pick the feed formats to parse
						byte[] buffer = new byte[1024];
						// The format is guessed only from what this single read returns, which can
						// be fewer than 1024 bytes. For an empty stream n is -1 and nothing is
						// unread.
						int n = pis.read(buffer);
						String firstBytes = new String(buffer);
						boolean isRdf = firstBytes.contains("<rdf:RDF");
						boolean isAtom = firstBytes.contains("<feed");
						boolean isRss = firstBytes.contains("<rss");
	
						if (n > 0) {
							// Puts the peeked bytes back so the parser sees the document from its
							// first byte.
							pis.unread(buffer, 0, n);
						}
	
						// Unknown format: try both RSS and Atom
						if (!isRdf && !isAtom && !isRss) {
							isRss = true;
							isAtom = true;
						}
	
						ArrayList<ElementHandler<FeedWriter>> parsers = new ArrayList<>();
	
						if (isRdf) {
							feedParser.addHandler(parsers, new FeedHandlers.RdfHandler(), mediaSupport, true);
							feedParser.addHandler(parsers, new FeedHandlers.RdfExtrasHandler(), mediaSupport, true);
						}
	
						if (isRss) {
							feedParser.addHandler(parsers, new FeedHandlers.RssHandler(mediaSupport), mediaSupport, true);
						}
	
						if (isAtom) {
							feedParser.addHandler(parsers, new FeedHandlers.AtomHandler(), mediaSupport, true);
						}
	
						ElementHandler[] array = parsers.toArray(new ElementHandler[parsers.size()]);
						activeParser = new XmlParser<>(array);
						activeParser.parse(pis, feedWriter);
						// onDestroy clears activeParser when it stops the parse part-way.
						feedRead = activeParser != null;
	
					} catch (Exception ex) {
						// XML errors and any other parse failure alike.
						showToast(getString(R.string.error_parsing_xml));
					} finally {
						if (pis != null) {
							pis.close();
						}
						feedInputStream.close();
					}
	
				} catch (UnknownHostException ex) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException ex) {
					showToast(ex.getMessage());
				} catch (IllegalArgumentException ex) {
					showToast(ex.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}
	
				// Runs after a successful parse and after each of the caught failures above.
				feedWriter.end();
				client.getConnectionManager().shutdown();

			} else {
				// Flickr

				ContentResolver cr = getContentResolver();

				// Flickr feeds always use media support and never take the Pinterest path.
				feedWriter = new FeedWriter(cr, channelId, true, false);
				feedWriter.begin();

				System.setProperty("httpclient.useragent", "com.mivorio.dev335074.app383958");
				HttpClient client = new DefaultHttpClient();
				HttpParams httpParameters = client.getParams();

				try {
					HttpGet request = new HttpGet(url);
					httpParameters.setParameter("http.socket.timeout", new Integer(10000));
					HttpClientParams.setRedirecting(httpParameters, false); // do not follow redirects

					HttpResponse response = client.execute(request);

					InputStream feedInputStream = response.getEntity().getContent();

					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						feedInputStream = new GZIPInputStream(feedInputStream);
					}

					PushbackInputStream pis = null;
					try {

						// No format sniffing here; only the RSS handler is registered.
						pis = new PushbackInputStream(feedInputStream, 1024);

						ArrayList<ElementHandler<FeedWriter>> parsers = new ArrayList<>();

						feedParser.addHandler(parsers, new FeedHandlers.RssHandler(true), true, false);

						ElementHandler[] array = parsers.toArray(new ElementHandler[parsers.size()]);
						activeParser = new XmlParser<>(array);
						activeParser.parse(pis, feedWriter);
						feedRead = activeParser != null;

					} catch (Exception ex) {
						// XML errors and any other parse failure alike.
						showToast(getString(R.string.error_parsing_xml));
					} finally {
						if (pis != null) {
							pis.close();
						}
						feedInputStream.close();
					}

				} catch (UnknownHostException ex) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException ex) {
					showToast(ex.getMessage());
				} catch (IllegalArgumentException ex) {
					showToast(ex.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}

				feedWriter.end();
				client.getConnectionManager().shutdown();
			}

			activeRequests--;

			boolean deleteOldEntries = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
			if (deleteOldEntries && feedRead) {
				// Delete entries of this channel that were not updated by this refresh, once the
				// feed was read whole
				ContentResolver cr = getContentResolver();
				String[] whereArgs = { String.valueOf(channelId), refreshDate };
				// Deletes rows of this channel whose last_update is earlier than refreshDate, the
				// start time of this refresh.
				cr.delete(FeedContract.EntriesContract.CONTENT_URI, "channel_id= ? AND last_update < ?", whereArgs);
			}

			if (activeRequests == 0) {

				statusIntent = new Intent();
				statusIntent.setAction("com.mivorio.dev335074.app383958.intent.action.FEED_PROCESSED");
				statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
				statusIntent.putExtra("URL", url);
				statusIntent.putExtra("STARTING", false);
				sendBroadcast(statusIntent);
			}
			
			// Cleared so a later onDestroy does not touch a finished parser.
			if (activeParser != null) {
				activeParser = null;
			}
		}
	}

	/**
	 * skip() keeps going until n bytes are skipped or the stream ends. When the wrapped skip
	 * returns 0, it reads a single byte either to make progress or to detect the end. Example:
	 * n=10, wrapped skip gives 4, then 0, then read() gets a byte, so skipped=5 and the loop
	 * continues.
	 */
	static final class SkippingInputStream extends FilterInputStream {

		public SkippingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public final long skip(long n) throws IOException {
			long skipped = 0L;
			while (skipped < n) {
				long step = in.skip(n - skipped);
				if (step == 0L) {
					if (read() >= 0) {
						step = 1L;
					} else {
						break;
					}
				}
				skipped += step;
			}
			return skipped;
		}
	}
}
