/*
 * Acts as a transparent routing screen for notification clicks. onCreate reads the splash and
 * dashboard class names from default shared preferences, then reads the click_type and click_value
 * extras to decide which screen to start. Most accepted clicks are forwarded through launchTarget
 * to the splash screen with both extras attached. Two deeplink values open the splash or the
 * dashboard with no extras. Every branch ends in finish, so this activity never stays on screen.
 */
package engine.app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class MapperActivity extends Activity {

    /**
     * Fully qualified class names read from preferences in onCreate; launchTarget and the deeplink
     * cases use them to build explicit intents, so they must be filled before any routing runs.
     */
    public String splashName;
    public String dashboardName;

    /**
     * Starts the splash class with both click extras so it can route on from there. NEW_TASK with
     * CLEAR_TASK discards the existing task, so the splash becomes its root instead of stacking
     * over old screens. A missing activity is only logged, and finish runs either way so this
     * screen closes.
     */
    public final void launchTarget(String clickType, String clickValue) {
        if (splashName != null) {
            Intent intent = new Intent();
            intent.setClassName(MapperActivity.this, splashName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("click_type", clickType);
            intent.putExtra("click_value", clickValue);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
        finish();
    }

    // Routes a notification click to the splash, dashboard or target screen.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = MapperActivity.this.getWindow();
        // A transparent window keeps this short-lived routing screen from showing a blank frame
        // before it finishes.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(MapperActivity.this);
        sharedPref.edit();
        splashName = sharedPref.getString("SplashName", "");
        dashboardName = sharedPref.getString("DashboardName", "");

        Intent intent = getIntent();
        String clickType=intent.getStringExtra("click_type");
        String clickValue=intent.getStringExtra("click_value");
        System.out.println("0643 key value "+clickValue);
        // Both extras are required; without either one there is nothing to route, so the activity
        // just closes.
        if(clickType==null||clickValue==null){
            finish();
        }
        else {
            // The type match ignores case, so "URL" or "DeepLink" are accepted, but the switch
            // below matches clickValue exactly. Type "DeepLink" with "gcm_rateapp" reaches
            // launchTarget, while "Gcm_RateApp" falls to default and only finishes.
            if(clickType.equalsIgnoreCase("url")){
                // A url click is not opened here; it is handed to the splash along with its
                // extras.
                launchTarget(clickType, clickValue);
            }
            else  if(clickType.equalsIgnoreCase("deeplink")) {
                switch (clickValue) {
                    // Opens the splash without the click extras, then closes like launchTarget.
                    case "_splash_launch":
                        if (splashName != null) {
                            Intent intentsplash = new Intent();
                            intentsplash.setClassName(MapperActivity.this, splashName);
                            intentsplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentsplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            try {
                                startActivity(intentsplash);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                        finish();
                        break;

                    // None of these deeplink values is handled here; each is passed unchanged to
                    // the splash, which receives click_type and click_value.
                    case "gcm_rateapp":
                    case "gcm_shareapp":
                    case "gcm_feedback":
                    case "gcm_moreapp":
                    case "gcm_force_appUpdate":
                    case "DL_Permission_CDO":
                    case "gcm_removeads":
                    case "appsetting":
                    case "tools_delete_photo_recovery":
                    case "tools_app_recovery":
                    case "dashboard_videos":
                    case "dashboard_audios":
                    case "dashboard_docs":
                    case "dashboard_images":
                    case "dashboard_history":
                    case "history":
                    case "paused_list":
                    case "send_files":
                    case "received_files":
                        launchTarget(clickType, clickValue);
                        break;

                    // Opens the dashboard directly, with no extras, then closes.
                    case "gcm_applaunch":
                        if (dashboardName != null) {
                            Intent intentDashboard = new Intent();
                            intentDashboard.setClassName(MapperActivity.this, dashboardName);
                            intentDashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentDashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            try {
                                startActivity(intentDashboard);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                        finish();
                        break;

                    // An unrecognised deeplink value starts nothing and just closes.
                    default:
                        finish();
                        break;
                }
            }
            else{
                // Any click type other than url or deeplink is ignored the same way.
                finish();
            }
        }


    }
}
