/*
 * Runs one scripted session and reports it on standard output. It prints the URL opened at start.
 * After typing and Go, it prints the bar text, the last loaded URL, the latest toast (null if
 * none) and the dropdown's suggestions. Nothing is asserted, so the printed lines are the whole
 * result.
 */
package com.elrolor.nothingbrowser

import android.os.Looper
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import suggest.SuggestServer

/**
 * The app's start: Robolectric plays the Android host that creates MainActivity. The text given as
 * -Dinput is typed key by key into the URL bar, Go is pressed, and what the screen then holds is printed.
 * Suggestions come from the stand-in in stubs/. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        SuggestServer.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val urlBar = activity.findViewById<AutoCompleteTextView>(R.id.web_address_edit_text)
        val webView = activity.findViewById<WebView>(R.id.web_view)
        println("Opened: ${shadowOf(webView).lastLoadedUrl}")
        // Without -Dinput, the empty default types nothing and Go acts on an empty bar.
        System.getProperty("input", "").forEach { urlBar.append(it.toString()) }
        // Twenty rounds of a 10 ms sleep and a looper idle give background filtering about 200 ms
        // to post suggestions before Go is pressed.
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        activity.findViewById<android.view.View>(R.id.go_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("URL bar: ${urlBar.text}")
        println("Loaded: ${shadowOf(webView).lastLoadedUrl}")
        println("Toast: ${ShadowToast.getTextOfLatestToast()}")
        val adapter = urlBar.adapter
        println("Suggestions: ${(0 until adapter.count).map { adapter.getItem(it) }}")
    }
}
