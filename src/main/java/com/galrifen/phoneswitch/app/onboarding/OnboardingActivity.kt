/*
 * Runs the three-page onboarding flow. Three fragments sit in a view pager with a dots indicator,
 * and the Continue button moves forward one page at a time. On the last page it goes to the main
 * transfer screen if the stored "is_premium" flag is set. Otherwise it opens PaywallUi for a
 * result, and any return from the paywall with this request code goes on to the main screen.
 */
package com.galrifen.phoneswitch.app.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity as AllDataTransferMainActivity
import com.galrifen.phoneswitch.app.paywall.PaywallUi
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.app.utils.TinyDB
import com.galrifen.phoneswitch.databinding.ActivityOnboardingBinding

class OnboardingActivity : AppCompatActivity() {

    enum class OnBoarding {
        Screen1, Screen2, Screen3
    }

    lateinit var binding: ActivityOnboardingBinding
    private val screenList: MutableList<OnBoarding> = mutableListOf()
    var REQUEST_CODE: Int = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets the stored "is_onboardidng" flag to true each time this screen is created, before
        // any page is shown.
        TinyDB.getInstance(this).putBoolean("is_onboardidng", true)
        val fragmentList = listOf(
            ObFragment1(),
            ObFragment2(),
            ObFragment3()
        )
        // The list order fixes the page indexes: ObFragment1 is 0 and ObFragment3 is 2. The
        // Continue handler treats index 2 as the last page, so adding or reordering pages changes
        // which page counts as last.
        binding.vpOnboarding.adapter = OnBoardingAdapter(supportFragmentManager, fragmentList)
        binding.dotsIndicator.setViewPager(binding.vpOnboarding)
        init()
    }


    private fun init() {
        binding.btnContinue.setOnClickListener {
            // The last page opens the paywall unless the user is already premium
            if (binding.vpOnboarding.currentItem == 2) {
                if (TinyDB.getInstance(this).getBoolean("is_premium")) {
                    startActivity(Intent(this, AllDataTransferMainActivity::class.java))
                    finish()
                } else {
                    var intent = Intent(this, PaywallUi::class.java)
                    intent.putExtra(Constants.PAYWALL_TYPE, Constants.GPS_ONBOARDING)
                    intent.putExtra("from", "home")
                    // Passes the onboarding paywall type and the origin "home". Because "home"
                    // does not contain "splash", PaywallUi simply finishes on errors and on back
                    // press.
                    startActivityForResult(intent, REQUEST_CODE)
                }
            } else {
                // Advances one page, so 0 becomes 1 and 1 becomes 2. The handler never goes past
                // 2, because the branch above catches that index.
                binding.vpOnboarding.currentItem = binding.vpOnboarding.currentItem + 1
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and data are not checked. A purchase, a back press or an error finish all
        // lead to the main screen and close onboarding.
        if (requestCode == REQUEST_CODE) {
            startActivity(Intent(this, AllDataTransferMainActivity::class.java))
            finish()
        }
    }


}
