/*
 * Shows image and video fragments in a two-page pager under a tab bar, with a banner ad and an
 * interstitial request on each page change. onCreate inflates the binding and loads a banner into
 * its container. It then sets up the toolbar with a back arrow, adds two tabs, links the tab
 * layout to the pager and attaches the adapter. TabPagerAdapter builds both fragments once in its
 * init block and returns those same instances. Each page therefore keeps one fragment object for
 * the adapter's lifetime.
 */
package com.dorvitra.duplicatefileremover

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import kb.BaseActivity

import nb.ActivityDuplicatePhotoBinding

import pb.ImageFragment
import pb.VideoFragment

import ads.AdBannerLoader

class MainActivityDuplicatePhoto : BaseActivity(),
    View.OnClickListener {
    var pagerAdapter: TabPagerAdapter? = null
    var binding: ActivityDuplicatePhotoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDuplicatePhotoBinding.inflate(layoutInflater)
        setContentView(binding?.rootLayout)
        // The !! makes onCreate throw if the binding has no banner container.
        AdBannerLoader.loadBannerAd(this, binding?.bannerContainer!!, EmptyAdListener())
        binding?.toolbar?.title =
            getString(R.string.duplicate_photo_title)
        setSupportActionBar(binding?.toolbar)
        // These calls depend on setSupportActionBar just above having installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_duplicate_back))
        }
        //All Tabs

        //Image Tab
        binding?.tabLayout?.newTab()?.let {
            it.setText("IMAGE")
            // The second argument is true only while tabLayout has no tabs, so only for the first
            // tab added.
            binding?.tabLayout?.addTab(it, binding?.tabLayout?.tabCount == 0)
        }
        //Video Tab
        binding?.tabLayout?.newTab()?.let {
            it.setText("VIDEO")
            // By now tabCount is 1, so the video tab is added without being selected.
            binding?.tabLayout?.addTab(it, binding?.tabLayout?.tabCount == 0)
        }



        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        // Once the adapter is attached, the tab layout takes its tabs from getPageTitle, so the
        // visible titles come from TabPagerAdapter.titles.
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
        binding?.viewPager?.adapter = pagerAdapter
        binding?.viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs for every newly selected page, whether reached by swipe or tab tap. Each switch
            // asks AdBannerLoader for an interstitial, passing true and a callback that ignores
            // its events.
            override fun onPageSelected(position: Int) {
                AdBannerLoader.showInterstitialAd(
                    this@MainActivityDuplicatePhoto,
                    true,
                    AdShownListener()
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onClick(view: View?) {

    }



    /**
     * The home arrow triggers onBackPressed, but the method still returns whatever super returns
     * rather than true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fixed count of 2, and positions 0 and 1 map to titles and fragments in the same order.
     */
    class TabPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        val titles = arrayOf("Image", "Video")
        private val count = 2
        val imageFragment: ImageFragment
        val videoFragment: VideoFragment

        /**
         * position indexes titles directly, so only 0 and 1 are valid.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Returns the instances created in init instead of building new fragments on each call.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> imageFragment
                1 -> videoFragment

                else -> {
                    null!!
                }
            }
        }

        override fun getCount(): Int {
            return count
        }

        /**
         * Both fragments exist as soon as the adapter is constructed, before any page is shown.
         */
        init {
            imageFragment = ImageFragment()
            videoFragment = VideoFragment()
        }
    }
}
