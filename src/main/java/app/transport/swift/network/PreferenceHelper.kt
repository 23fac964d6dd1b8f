/*
 * Keeps the access token, logged-in flag and user id in one private SharedPreferences file,
 * committing each write synchronously through one shared editor. init must run before any other
 * call: the getters dereference pref with !! and the savers use the lateinit editor, so both throw
 * until then.
 */
package app.transport.swift.network

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {
    private var pref: SharedPreferences? = null
    private lateinit var editor: SharedPreferences.Editor

    private var PREF_NAME = "app.fuse"
    private var KEY_ACCESS_TOKEN = "access_token"
    private var IS_LOGGEDIN = "isloggedin"
    private var USER_ID = "userId"

    fun init(context: Context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        editor = pref!!.edit()
    }

    fun saveAccessToken(token: String) {
        editor.putString(KEY_ACCESS_TOKEN, token).commit()
    }

    fun saveLoggedIn(islogin: Boolean) {
        editor.putBoolean(IS_LOGGEDIN, islogin).commit()
    }

    fun saveUserId(userId: Int) {
        editor.putInt(USER_ID, userId).commit()
    }

    fun getAccessToken(): String? {
        return pref!!.getString(KEY_ACCESS_TOKEN, null)
    }

    fun getIsLoggedIn(): Boolean {
        return pref!!.getBoolean(IS_LOGGEDIN, false)
    }

    /**
     * Returns 0 when no user id has been saved, or after clear.
     */
    fun getUserId(): Int {
        return pref!!.getInt(USER_ID, 0)
    }

    fun clear() {
        editor.clear().commit()
    }
}
