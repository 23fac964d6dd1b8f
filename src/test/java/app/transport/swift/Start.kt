/*
 * Launches the app as the launcher does: the package manager's launch intent names the first
 * activity, which is built and run for two simulated seconds. The intent it starts next is built
 * as the following screen, whose visible text is then printed.
 */
package app.transport.swift

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (README): launches the manifest's launcher activity as Android does, against the
 * backend stand-in, and prints the screen shown after the splash. Not part of the test run.
 */
class Start : AppTest() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class comes from the manifest's launcher entry rather than being named here.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Screen: " + screen.javaClass.simpleName)
        printTexts(screen.window.decorView)
    }

    /**
     * Walks the view tree depth first and skips a hidden view together with its children. An
     * EditText prints its hint in brackets before its text; other TextViews print only when
     * non-empty.
     */
    fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is EditText) println("  [" + view.hint + "] " + view.text)
        else if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
