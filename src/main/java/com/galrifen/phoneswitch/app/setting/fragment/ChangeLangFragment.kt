/*
 * Lets the user pick an app language from a fixed, searchable list and save it. A RecyclerView fed
 * by CountryAdapter shows the list, and the search field's text drives the adapter's filter. A tap
 * on a row only records the chosen code in Constants.selectedLanguage. Save writes that code to
 * TinyDB and posts set_language on the default EventBus, while close posts navigate_back.
 */
package com.galrifen.phoneswitch.app.setting.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.app.setting.adapter.CountryAdapter
import com.galrifen.phoneswitch.app.setting.model.Country
import com.galrifen.phoneswitch.app.utils.ClickEvents
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.app.utils.TinyDB
import com.galrifen.phoneswitch.databinding.FragmentChangeLangBinding

import org.greenrobot.eventbus.EventBus

class ChangeLangFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be touched before the view exists.
     */
    lateinit var binding: FragmentChangeLangBinding

    var countryList: List<Country>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangeLangBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the adapter is built, since countryList is null until this call and the
        // adapter takes it with a non-null assertion.
        countriesList()

        if(requireContext()!= null)
        {

            binding.countryRv.layoutManager = LinearLayoutManager(this.activity);
            adapter = CountryAdapter(countryList!!){
                // The row callback passes the language code; for example, tapping Hebrew gives
                // "iw". The code is held here and is not stored until save is pressed.
                Constants.selectedLanguage=it
            }
            binding.countryRv.adapter=adapter
        }
        binding.closeBtn.setOnClickListener {

            EventBus.getDefault().post(ClickEvents("navigate_back"))

        }

        binding.saveLanguageBtn.setOnClickListener {
            // If Constants.selectedLanguage is null or empty, save writes nothing and posts no
            // event.
            if (!Constants.selectedLanguage.isNullOrEmpty() && requireActivity()!=null)
            {
                // Any code that reads the saved language back must use this same key string;
                // changing the key here alone would leave the stored choice unread.
                TinyDB.getInstance(requireActivity()).putString("Locale.Helper.Selected.Language", Constants.selectedLanguage)

                EventBus.getDefault().post(ClickEvents("set_language"))

            }
        }
        binding.inputSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit reruns the filter with the whole current text; the safe call covers an
                // adapter that is not yet assigned.
                adapter?.filter?.filter(s) // Trigger filtering in the adapter
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Stays null until onViewCreated builds it, which is why the search listener uses safe calls.
     */
    var adapter: CountryAdapter? = null
    fun countriesList(){

        // With an empty search, the rows appear in this order. Codes such as "iw" and "in" are the
        // older Java locale forms for Hebrew and Indonesian.
        countryList = listOf(
            Country("English", "en", R.drawable.english_flag),
            Country("Arabic", "ar", R.drawable.flag_arabia),
            Country("Chinese", "zh", R.drawable.flag_china),
            Country("German", "de", R.drawable.flag_germany),
            Country("French", "fr", R.drawable.flag_france),
            Country("Indonesian", "in", R.drawable.flag_indonesia),
            Country("Portuguese", "pt", R.drawable.flag_portugal),
            Country("Spanish", "es", R.drawable.flag_spain),
            Country("Japanese", "ja", R.drawable.flag_japan),
            Country("Turkish", "tr", R.drawable.flag_turkey),
            Country("Korean", "ko", R.drawable.flag_korea),
            Country("Malay", "ms", R.drawable.flag_malaysia),
            Country("Russian", "ru", R.drawable.flag_russian),
            Country("Urdu", "ur", R.drawable.flag_pakistan),
            Country("Vietnamese", "vi", R.drawable.flag_vietnam),
            Country("Hindi", "hi", R.drawable.flag_hindi),
            Country("Danish", "da", R.drawable.flag_denmark),
            Country("Dutch", "nl", R.drawable.flag_netherland),
            Country("Finnish", "fi", R.drawable.flag_finland),
            Country("Greek", "el", R.drawable.flag_greece),
            Country("Hebrew", "iw", R.drawable.flag_worst),
            Country("Hungarian", "hu", R.drawable.flag_hungary),
        )


    }
}
