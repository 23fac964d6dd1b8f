/*
 * Initialises PreferenceHelper with the application context, then starts Koin with appmodule, once
 * per process before any activity is created.
 */
package app.transport.swift

import android.app.Application
import app.transport.swift.network.PreferenceHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SwiftApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PreferenceHelper.init(this)
        startKoin {
            androidContext(this@SwiftApplication)
            modules(appmodule)
        }
    }
}
