package oc

import android.app.Application
import com.google.firebase.FirebaseApp

/** The app's application base: starts Firebase (the home's Remote Config reads through it). */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}
