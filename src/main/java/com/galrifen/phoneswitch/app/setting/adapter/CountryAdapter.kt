/*
 * Shows a searchable, single-choice list of Country rows in a RecyclerView. The adapter keeps the
 * full list and a filtered view of it. The Filter builds a new filtered list off the main thread,
 * and publishResults swaps it in and redraws. A tap on a row clears isSelected on every country in
 * the full list, marks the tapped one, redraws, and reports its code through onItemClick.
 */
package com.galrifen.phoneswitch.app.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.app.setting.model.Country

import java.util.Locale

class CountryAdapter(
    private val countries: List<Country>,
    private val onItemClick: (selectedItemId: String) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>(), Filterable {

    /**
     * Starts as the full list itself and is replaced only in publishResults, so positions in
     * onBindViewHolder and getItemCount always refer to the current search result.
     */
    private var filteredCountries = countries

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_languages, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = filteredCountries[position]
        holder.bind(country)
    }

    override fun getItemCount(): Int = filteredCountries.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Case-insensitive substring match on name in the default locale; an empty query
                // restores the full list. This runs on the filter's thread, so the shown list is
                // swapped only in publishResults.
                val query = constraint.toString().lowercase(Locale.getDefault())
                val filtered = if (query.isEmpty()) {
                    countries
                } else {
                    countries.filter { it.name.lowercase(Locale.getDefault()).contains(query) }
                }
                return FilterResults().apply { values = filtered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Takes the list that performFiltering stored in values and redraws every row,
                // since any keystroke can change the whole result.
                filteredCountries = results?.values as List<Country>
                notifyDataSetChanged()
            }
        }
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val flagImageView: ImageView = itemView.findViewById(R.id.flagImageView)
        private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        private val bgContainer: ConstraintLayout = itemView.findViewById(R.id.containerBg)
        private val itemCheckbox: CheckBox = itemView.findViewById(R.id.itemCheckbox)

        fun bind(country: Country) {
            flagImageView.setImageResource(country.flagResourceId)
            nameTextView.text = country.name
            bgContainer.setBackgroundResource(if(country.isSelected) R.drawable.language_selection_bg else R.drawable.gray_round_border)

           // The checkbox and the background are both set from isSelected on every bind, so a
           // recycled holder never keeps the previous row's state.
           itemCheckbox.isChecked =country.isSelected
            itemView.setOnClickListener {
                // Clears the full list, not just the filtered one, so a row hidden by the search
                // loses its selection too. These are the caller's own Country objects, so the
                // change is seen wherever that list is held.
                countries.forEach { it.isSelected = false }
                country.isSelected = true
                notifyDataSetChanged()
                onItemClick(country.code)
            }
        }
    }
}
