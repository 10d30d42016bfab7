/*
 * Runs a one-screen browser: an address bar feeds a WebView, and a host list read from the app's
 * assets backs ad-host lookups. In onCreate the activity finds its views, starts a banner ad,
 * loads the host list through AdBlock.init, configures the WebView and wires the listeners. The go
 * button, the enter key and a tapped suggestion all end in performSearch, which loads either the
 * typed address or a Google search. Each text change fetches Google suggestions as XML and swaps
 * them into the dropdown adapter. AdBlock.hosts is filled once and then read by isAdHost, which
 * walks up parent domains; UrlCache is a process-wide map.
 */
package com.elrolor.nothingbrowser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

import javax.xml.parsers.DocumentBuilderFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class MainActivity : AppCompatActivity()
{
    /**
     * No view is kept in a field: each one is looked up once here and passed to the listeners and
     * helpers, which capture it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Any failure during setup, such as a missing view id, is printed and stops the rest of
        // the wiring, leaving only what was set up before it.
        try {
            val webAddressEditText: AutoCompleteTextView = findViewById(R.id.web_address_edit_text)
            val goButton: ImageView = findViewById(R.id.go_button)
            val webView: WebView = findViewById(R.id.web_view)
            val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
            val sslLockButton: ImageView = findViewById(R.id.iv_lock)
            // This one list is reused on every keystroke; it is cleared before each request and
            // copied into the adapter afterwards.
            val results: ArrayList<String> = ArrayList()
            MobileAds.initialize(this) {}
            val mAdView: AdView = findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            // The adapter starts empty and is only ever filled by the text watcher below.
            val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
                this,
                R.layout.select_dialog_item_material,
                ArrayList()
            )
            // A threshold of 1 lets the dropdown appear after the first typed character.
            webAddressEditText.threshold = 1
            webAddressEditText.setAdapter(adapter)
            webAddressEditText.setTextColor(Color.BLACK)

            // This runs before setupWebView, so the host list is read before the first page load
            // starts.
            AdBlock.init(this@MainActivity)

            try {
                webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webView.settings.setSupportZoom(true)
                webView.settings.builtInZoomControls = true
                webView.settings.displayZoomControls = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setupWebView(webView, webAddressEditText, sslLockButton, swipeRefreshLayout)
            goButton.setOnClickListener {
                performSearch(
                    webView,
                    webAddressEditText
                )
            }
            webAddressEditText.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
                performSearch(
                    webView,
                    webAddressEditText
                )
            }
            // Returning true for every action consumes it, so any IME action key, not just enter,
            // starts a search.
            webAddressEditText.setOnEditorActionListener(
                TextView.OnEditorActionListener { _, _, _ ->
                    performSearch(
                        webView,
                        webAddressEditText
                    )
                    true
                }
            )

            webAddressEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    try {
                        // runBlocking keeps the calling thread waiting until the request, the
                        // parse and the adapter update finish, so each keystroke returns only
                        // after all three.
                        runBlocking {
                            try {
                                // Typed URLs get no search suggestions
                                if (Patterns.WEB_URL.matcher(webAddressEditText.text).matches()) {
                                    return@runBlocking
                                }
                                // Clearing comes after the URL check, so while the text looks like
                                // a URL the results and the dropdown keep the previous
                                // suggestions.
                                results.clear()

                                // The query is form-encoded, so typing new york sends q=new+york.
                                val sUrl =
                                    "https://suggestqueries.google.com/complete/search?output=toolbar&hl=en&q=" +
                                            URLEncoder.encode(s.toString(), "UTF-8")
                                val url = URL(sUrl)
                                val dbf = DocumentBuilderFactory.newInstance()
                                // With expansion off, entity references stay as reference nodes
                                // instead of being replaced by their text.
                                dbf.isExpandEntityReferences = false
                                val db = dbf.newDocumentBuilder()
                                // Both opening the stream and parsing it happen on the IO
                                // dispatcher; only the finished Document comes back.
                                val doc: Document = withContext(Dispatchers.IO) {
                                    val urlStream = withContext(Dispatchers.IO) { url.openStream() }
                                    val xmlSource: InputSource = InputSource(urlStream)
                                    db.parse(xmlSource)
                                }
                                doc.documentElement.normalize()
                                val suggestionNodes: NodeList =
                                    doc.getElementsByTagName("CompleteSuggestion")
                                if (suggestionNodes.length > 0) {
                                    for (j in 0 until suggestionNodes.length) {
                                        if (suggestionNodes.item(j).childNodes != null &&
                                            suggestionNodes.item(j).childNodes.length > 0
                                        ) {
                                            // The first child must be an element whose first
                                            // attribute holds the text, e.g. a child suggestion
                                            // with data="abc" adds abc; a text node as first child
                                            // fails the cast and lands in the catch below.
                                            val element: Element =
                                                suggestionNodes.item(j).childNodes.item(0) as Element
                                            val attr: Attr = element.attributes.item(0) as Attr
                                            results.add(attr.value)
                                        }
                                    }
                                }
                                // The adapter and the view are only touched on the main
                                // dispatcher, run inline when already on the main thread.
                                withContext(Dispatchers.Main.immediate) {
                                    adapter.clear()
                                    adapter.addAll(results)
                                    webAddressEditText.setAdapter(adapter)
                                    adapter.notifyDataSetChanged()
                                }
                            } catch (ex: Exception) {
                                // Any failure here, such as no network, malformed XML or a failed
                                // cast, ends the update and leaves the adapter with its previous
                                // list.
                                println("XML Pasing Excpetion = $ex")
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            })
            swipeRefreshLayout.setOnRefreshListener {
                webView.reload()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only mobile and Wi-Fi are checked; a missing NetworkInfo for a type gives null, which never
     * equals CONNECTED, so that type counts as offline.
     */
    fun isNetworkAvailable(): Boolean {
        val connMgr =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            ?.state === NetworkInfo.State.CONNECTED ||
                connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    ?.state === NetworkInfo.State.CONNECTED
    }

    /**
     * Loads the bar's text as an address when it matches Patterns.WEB_URL, otherwise as a Google
     * search; offline, it only shows a toast.
     */
    fun performSearch(webView: WebView, webAddressEditText: AutoCompleteTextView?) {
        try {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // A null address bar throws here and is caught below, so nothing is loaded.
            imm.hideSoftInputFromWindow(webAddressEditText!!.windowToken, 0)
            if (isNetworkAvailable()) {
                // Text that is not a URL is encoded into the search query, e.g. cats and dogs
                // becomes search?q=cats+and+dogs.
                webView.loadUrl(
                    if (Patterns.WEB_URL.matcher(webAddressEditText.text)
                            .matches()
                    ) webAddressEditText.text.toString().let {
                        // A typed address without http:// or https:// is loaded over https.
                        if (URLUtil.isNetworkUrl(it)) it else "https://$it"
                    } else "https://www.google.com/search?q=" +
                            URLEncoder.encode(webAddressEditText.text.toString(), "UTF-8")
                )
            } else {
                Toast.makeText(
                    this@MainActivity,
                    "No Internet Connection",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sets the page-level WebView options and the client, then opens Google's home page when a
     * network is up.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(
        webView: WebView,
        webAddressEditText: AutoCompleteTextView?,
        sslLockButton: ImageView?,
        swipeRefreshLayout: SwipeRefreshLayout?
    ) {
        try {
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.setSupportZoom(true)
            webView.settings.setSupportMultipleWindows(true)
            webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            webView.setBackgroundColor(Color.WHITE)
            // The client receives the address bar, lock icon and refresh layout, any of which may
            // be null.
            webView.webViewClient = BrowserWebViewClient(
                webView,
                webAddressEditText,
                sslLockButton,
                swipeRefreshLayout
            )
            // Connectivity is checked once here; when offline, the page stays blank white and this
            // code makes no later attempt to load it.
            if (isNetworkAvailable()) {
                webView.loadUrl("https://www.google.com/")
            } else {
                Toast.makeText(
                    this@MainActivity,
                    "No Internet Connection",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Holds values of any type under string keys in a ConcurrentHashMap, so threads can read and
     * write it without extra locking.
     */
    object UrlCache
    {
        @JvmField
        val cache = ConcurrentHashMap<String, Any>()

    }


    object AdBlock
    {
        // A plain HashSet, filled by loadAdHosts and read by isAdHost.
        @JvmField
        val hosts = HashSet<String>()

        // Reads the host list through AdBlockInitializer, returning once it is read.
        @JvmStatic
        fun init(context: Context) {
            AdBlockInitializer(context, null).invoke(null, null)
        }

        @JvmStatic
        fun loadAdHosts(context: Context) {
            try {
                val reader: BufferedReader?
                val stream = context.assets.open("adhost")
                reader = BufferedReader(InputStreamReader(stream))
                var line: String? = null
                reader.use {
                    // Lines are added as they are, with blank lines and surrounding spaces kept;
                    // repeated lines collapse in the set.
                    while (reader.readLine().also { line = it } != null)
                    {
                        hosts.add(line!!)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // A host matches if it or any of its parent domains is listed
        @JvmStatic
        fun isAdHost(address: String): Boolean {
            return if (TextUtils.isEmpty(address)) {
                false
            }
            else
            {
                // Only names containing a dot can match, so a single label like com is never
                // checked; ads.example.com tries itself, then example.com, then stops at com.
                val index = address.indexOf(".")
                // The index + 1 < length test stops the walk on a trailing dot, e.g. example. is
                // checked once and the empty rest never is.
                index >= 0 && (hosts.contains(address) || index + 1 < address.length && isAdHost(address.substring(index + 1)))
            }
        }
    }



}
