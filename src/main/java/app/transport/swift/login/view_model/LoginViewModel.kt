/*
 * Exposes the login repository to the UI, passing each call straight through and handing back the
 * repository's LiveData<Profile> for observers.
 */
package app.transport.swift.login.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import app.transport.swift.login.model.LoginRepository
import app.transport.swift.login.model.Profile

class LoginViewModel(val repository: LoginRepository) : ViewModel() {

    fun setLogin(email: String, name: String, image: String): LiveData<Profile> {
        return repository.setLogin(email, name, image)
    }

    fun setNewLogin(fullName: String, phone: String): LiveData<Profile> {
        return repository.setNewLogin(fullName, phone)
    }

    /**
     * The id is passed unchanged; no check is made here that it is positive or saved.
     */
    fun getProfile(id: Int): LiveData<Profile> {
        return repository.getProfile(id)
    }

}
