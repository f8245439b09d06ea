/*
 * Builds each page as a new TutorialPage whose only argument is its position, and the page reads
 * its title and text at that same index in two string arrays. The count given must not exceed
 * either array's length, or the page's lookup throws.
 */
package adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galrifen.phoneswitch.R

/** The first [count] pages of the tutorial (the app's start has three, the home's first run two). */
class TutorialPagerAdapter(manager: FragmentManager, private val count: Int = 2) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = count

    /**
     * Passing the position in a Bundle lets it survive the fragment being recreated, which a
     * constructor parameter would not.
     */
    override fun getItem(position: Int): Fragment = TutorialPage().apply { arguments = Bundle().apply { putInt(PAGE, position) } }

    /** One tutorial page: its title and text. */
    class TutorialPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_tutorial_page, container, false)
            val page = requireArguments().getInt(PAGE)
            view.findViewById<TextView>(R.id.tvTutorialTitle).text = resources.getStringArray(R.array.tutorial_titles)[page]
            view.findViewById<TextView>(R.id.tvTutorialText).text = resources.getStringArray(R.array.tutorial_texts)[page]
            return view
        }
    }

    private companion object {
        const val PAGE = "page"
    }
}
