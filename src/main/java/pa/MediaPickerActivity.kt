package pa

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galrifen.phoneswitch.R

/**
 * The delete confirmation of ReceivedFilesActivityNew (a dialog-themed screen, for request 1018):
 * "Delete" returns RESULT_OK, "Cancel" or back returns RESULT_CANCELED.
 */
class MediaPickerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_picker)
        findViewById<View>(R.id.btn_delete_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<View>(R.id.btn_delete_cancel).setOnClickListener { finish() }
    }
}
