// Stand-in for the androidx data-binding runtime's DataBindingUtil, which is not served here.
// It finds the hand-written <package>.databinding.<Layout>Binding class and calls its static bind(View).
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    @JvmStatic
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val layoutName = activity.resources.getResourceEntryName(layoutId)
        // activity_trip -> ActivityTripBinding
        val className = layoutName.split('_')
            .filter { it.isNotEmpty() }
            .joinToString("") { Character.toUpperCase(it[0]) + it.substring(1) } + "Binding"
        val bindingClass = Class.forName(
            activity.packageName + ".databinding." + className, true, activity.javaClass.classLoader)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        @Suppress("UNCHECKED_CAST")
        return bindingClass.getMethod("bind", View::class.java).invoke(null, root) as T
    }
}
