/*
 * Drives MainActivity under Robolectric and checks it only from the outside. It covers the ad host
 * list and the banner at start, the offline toast, and what Go loads for words and for addresses.
 * It also covers the suggestion dropdown fed by SuggestServer, which requests the WebView client
 * blocks and how it keeps those verdicts, and how page events update the URL bar, the lock icon,
 * the refresh spinner and the error page. The view getters look up again on each access, so they
 * always return views of the activity that setup() built. AdBlock.hosts, UrlCache.cache and
 * SuggestServer's asked and down are static, so what one test writes there can still be seen by
 * the next.
 */
package com.elrolor.nothingbrowser

import android.net.ConnectivityManager
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import suggest.SuggestServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own controller. Calling setup()
     * is left to the test, so a test can go offline before starting.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    private val urlBar get() = activity.findViewById<AutoCompleteTextView>(R.id.web_address_edit_text)
    private val webView get() = activity.findViewById<WebView>(R.id.web_view)
    private val client get() = shadowOf(webView).webViewClient

    @Before
    fun installSuggestServer() = SuggestServer.install()

    /**
     * With no active network info, the activity finds no connection.
     */
    private fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(null)

    private fun type(text: String) {
        urlBar.setText(text)
        // Runs whatever the text change posted to the main thread, so listeners and filters have
        // started before anything is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dropdown's suggestions once the view's filter has run. */
    private fun suggestions(prefix: String): List<String> {
        val adapter = urlBar.adapter
        var items = listOf<String>()
        // Filtering runs off the main thread, so this polls up to 301 times, 10 ms apart (about 3
        // s). It idles the looper each time so that results can reach the adapter.
        for (i in 0..300) {
            shadowOf(Looper.getMainLooper()).idle()
            items = (0 until adapter.count).map { adapter.getItem(it) as String }
            // Polling stops only on a non-empty list whose every item starts with the prefix, so
            // leftovers from a shorter prefix are skipped. After the last try, the list is
            // returned as it stands.
            if (items.isNotEmpty() && items.all { it.startsWith(prefix) }) break
            Thread.sleep(10)
        }
        return items
    }

    private fun goAndLoaded(press: () -> Unit): String? {
        press()
        // This is the last URL loaded so far, not necessarily by press: if press loads nothing,
        // the earlier URL comes back, or null if nothing was ever loaded.
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun startReadsTheHostListRequestsTheBannerAndLoadsTheStartPage() {
        // hosts is static, so it is emptied first. Otherwise entries left by an earlier test could
        // hide a failure to read the asset.
        MainActivity.AdBlock.hosts.clear()
        controller.setup()
        val asset = activity.assets.open("adhost").bufferedReader().readLines().toSet()
        assertEquals(asset, MainActivity.AdBlock.hosts)
        // The AdView stub keeps the request given to loadAd, so a non-null value means the banner
        // was asked for.
        assertNotNull(activity.findViewById<AdView>(R.id.adView).request)
        assertEquals("https://www.google.com/", shadowOf(webView).lastLoadedUrl)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineShowsTheToastAndLoadsNothing() {
        goOffline()
        controller.setup()
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
        type("hello world")
        assertNull(goAndLoaded { activity.findViewById<ImageView>(R.id.go_button).performClick() })
        // Two toasts are expected: one at start and one for the Go press.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun goLoadsUrlsAsTypedAndWordsAsASearch() {
        controller.setup()
        type("hello world")
        // Text containing a space becomes a search, with the space encoded as +.
        assertEquals("https://www.google.com/search?q=hello+world",
            goAndLoaded { activity.findViewById<ImageView>(R.id.go_button).performClick() })
        type("https://example.com/a?b=1")
        assertEquals("https://example.com/a?b=1", goAndLoaded { urlBar.onEditorAction(EditorInfo.IME_ACTION_GO) })
        type("example.com/a")
        // Text without a scheme is loaded over https, with the scheme put in front.
        assertEquals("https://example.com/a", goAndLoaded { urlBar.onEditorAction(EditorInfo.IME_ACTION_GO) })
        type("kotlin t")
        assertEquals(listOf("kotlin tutorial"), suggestions("kotlin t"))
        urlBar.showDropDown()
        // The dropdown is the newest popup window's list, and clicking its first row loads a
        // search for that suggestion.
        val dropdown = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        assertEquals("https://www.google.com/search?q=kotlin+tutorial", goAndLoaded { dropdown.performItemClick(null, 0, 0) })
    }

    @Test
    fun typingFillsTheDropdownWithEachSuggestionOnce() {
        controller.setup()
        "kot".forEach { urlBar.append(it.toString()) }
        // Each matching entry appears once, in list order, even though the text changed three
        // times.
        assertEquals(listOf("kotlin", "kotlin coroutines", "kotlin tutorial"), suggestions("kot"))
        urlBar.append("lin c")
        assertEquals(listOf("kotlin coroutines"), suggestions("kotlin c"))

        val asked = SuggestServer.asked.size
        type("example.com")
        // The request count does not grow, so text that looks like an address sends no suggestion
        // request.
        assertEquals(asked, SuggestServer.asked.size)

        // down is static, so the finally puts it back even if typing throws. Later tests and the
        // retry below then see a working server.
        SuggestServer.down = true
        try {
            type("weather")
        } finally {
            SuggestServer.down = false
        }
        type("weather")
        // The failed lookup does not block the next one: the same word typed again with the server
        // up gets both of its entries.
        assertEquals(listOf("weather", "weather tomorrow"), suggestions("weather"))
    }

    @Test
    fun adHostsAndTheirSubdomainsGetAnEmptyBody() {
        controller.setup()
        for (url in listOf("https://doubleclick.net/ad.js", "https://ads.g.doubleclick.net/pagead?x=1")) {
            val response = client.shouldInterceptRequest(webView, url)
            assertEquals("text/plain", response.mimeType)
            assertEquals(-1, response.data.read())
            // The verdict true is kept per full URL, including the query string.
            assertEquals(true, MainActivity.UrlCache.cache[url])
        }
        MainActivity.AdBlock.hosts.add("intranet")
        // After "intranet" joins the list, that bare host and its ads subdomain are still let
        // through. So are an ordinary site and text that is not a URL, and each of them keeps the
        // verdict false.
        for (url in listOf("https://example.com/", "http://intranet/", "http://ads.intranet/", "not a url")) {
            assertNull(client.shouldInterceptRequest(webView, url))
            assertEquals(false, MainActivity.UrlCache.cache[url])
        }
        // The verdict kept for a URL is used again, not worked out anew.
        MainActivity.UrlCache.cache["https://example.org/kept"] = true
        // That host is on no ad list, so a response here can only come from the kept verdict.
        assertNotNull(client.shouldInterceptRequest(webView, "https://example.org/kept"))
        // A page's resources are asked for on several threads at once; each verdict is kept.
        val threads = (0 until 8).map { t ->
            Thread { for (i in 0 until 2000) client.shouldInterceptRequest(webView, "https://example.net/$t/$i") }
        }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        assertEquals(16000, MainActivity.UrlCache.cache.keys.count { it.startsWith("https://example.net/") })
    }

    @Test
    fun pageStateFollowsTheLoadAndErrorsShowTheErrorPage() {
        controller.setup()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val lock = activity.findViewById<ImageView>(R.id.iv_lock)
        client.onPageStarted(webView, "https://example.com/", null)
        assertEquals("https://example.com/", urlBar.text.toString())
        refresh.isRefreshing = true
        // Finishing replaces the bar text with the final URL and stops the refresh spinner.
        client.onPageFinished(webView, "https://example.com/done")
        assertEquals("https://example.com/done", urlBar.text.toString())
        assertFalse(refresh.isRefreshing)
        assertEquals(R.drawable.icons_lock, shadowOf(lock.drawable).createdFromResId)
        // The query contains "https", yet the globe is shown, because the icon follows the scheme
        // and not the text anywhere in the URL.
        client.onPageFinished(webView, "http://example.com/?from=https")
        assertEquals(R.drawable.icons_globe, shadowOf(lock.drawable).createdFromResId)

        client.onReceivedError(webView, -2, "host lookup failed", "https://example.com/")
        assertEquals("file:///android_asset/html/default_error_page.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(activity.assets.open("html/default_error_page.html").bufferedReader().readText().contains("could not be loaded"))
    }

    @Test
    fun pullToRefreshReloads() {
        controller.setup()
        // mListener is private, so it is read by reflection and onRefresh is called directly. If
        // the field were renamed, getDeclaredField would throw NoSuchFieldException.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(activity.findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
