/*
 * Hosts a bottom navigation bar that swaps one of two fragments into the frame layout. onCreate
 * inflates the layout, shows the first fragment on a fresh start and then attaches the listener.
 * The listener maps each menu id to an index, and setFragments turns that index into a new
 * fragment placed by replace.
 */
package app.transport.swift

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(app.transport.swift.R.layout.activity_home)
        val navView: BottomNavigationView = findViewById(app.transport.swift.R.id.nav_view)
        // Only on a fresh start: after a configuration change the restored fragment and the bar's
        // restored tab stay.
        if (savedInstanceState == null)
        setFragments(0)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
    }


    /**
     * Returning true marks the tapped item as selected; any other menu id returns false, and the
     * bar keeps its current selection.
     */
    private val onNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                app.transport.swift.R.id.navigation_home -> {
                    setFragments(0)
                    return true
                }
                app.transport.swift.R.id.navigation_notifications -> {
                    setFragments(1)
                    return true
                }

                else -> false
            }
        }
    }

    /**
     * Each call creates a new fragment, and replace removes whatever the frame held, so
     * reselecting a tab rebuilds that screen. Numbers other than 0 or 1 change nothing, yet the
     * method still returns true.
     */
    fun setFragments(number: Int): Boolean {
        when (number) {
            0 -> {
                val fragment: Fragment = MainFragment()
                val fragmentManager: FragmentManager = getSupportFragmentManager()
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(app.transport.swift.R.id.framelayout, fragment)
                // commit schedules the transaction rather than running it at once.
                fragmentTransaction.commit()
            }
            1 -> {
                val fragment: Fragment = ProfileFragment()
                val fragmentManager: FragmentManager = getSupportFragmentManager()
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(app.transport.swift.R.id.framelayout, fragment)
                fragmentTransaction.commit()
            }

        }
        return true
    }
}
