/*
 * Builds a LoginViewModel for ViewModelProvider with the given repository; modelClass is ignored,
 * so every request gets a LoginViewModel.
 */
package app.transport.swift.login.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.transport.swift.login.model.LoginRepository

class LoginFactory(val repository: LoginRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(repository) as T
    }
}
