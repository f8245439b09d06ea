/*
 * Fills the about screen's two TextViews, one with the app name and one with the version read from
 * the package manager.
 */
package engine.app.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/** The about screen the home's drawer opens: the app's name and version. */
class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<TextView>(R.id.about_app_name).setText(R.string.app_name)
        // Flag 0 asks for the package's basic info only, which is enough to read versionName.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, version)
    }
}
