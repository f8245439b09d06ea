/*
 * Stores the user's recent search queries for the platform search UI, registering its authority
 * and a two-line query mode with the base suggestions provider when it is constructed.
 */
package com.evdadex.share.search;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider
{
	/**
	 * Authority and mode used for setupSuggestions in constructor
	 */
	public final static String AUTHORITY = "phoneswitch.MySuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES
			| DATABASE_MODE_2LINES;

	public MySuggestionProvider()
	{
		setupSuggestions(AUTHORITY, MODE);
	}

}
