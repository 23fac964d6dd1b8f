/*
 * Declares the Koin dependency graph: two app-wide repository singletons, and per-screen scopes
 * whose view models are built from them.
 */
package app.transport.swift

import app.transport.swift.login.model.LoginRepository
import app.transport.swift.login.view_model.LoginViewModel
import app.transport.swift.trip.TripActivity
import app.transport.swift.trip.model.TripRepository
import app.transport.swift.trip.viewmodel.TripViewModel
import org.koin.dsl.module

val appmodule = module {

    single { TripRepository() }
    single { LoginRepository() }

    // Each activity scope creates its own TripViewModel, so both activities share one
    // TripRepository but never one view model.
    scope<VehicleSelectorActivity> {
        scoped{ TripViewModel(get<TripRepository>()) }
    }

    scope<TripActivity> {
        scoped{ TripViewModel(get<TripRepository>()) }
    }

    scope<ProfileFragment>{
        scoped { LoginViewModel(get<LoginRepository>()) }
    }
}
