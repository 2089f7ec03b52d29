/*
 * Keeps a most-recent-first list of search strings for each section in SharedPreferences, stored
 * as one semicolon-joined string under a per-section key. The single instance holds the list of
 * the last section it read. putSearch and getListRecentSearchs reload from storage only when the
 * requested section differs from that one. Each write commits the whole list back.
 */
package com.obvizo.v2.core.searchv4.data;

import android.content.Context;

import com.obvizo.v2.GBApplication;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchManager {

	private static RecentSearchManager instance;
	private List<String> listRecentSearchs = new ArrayList<String>();
	private static final String SHARED_PREFS_NAME = RecentSearchManager.class.getName() + ".SHARED_PREFS";
	/**
	 * Section whose list is held in listRecentSearchs; null makes the next call reload from
	 * storage.
	 */
	private String mCurrentSectionId = null;

	private RecentSearchManager() {
	}

	public static RecentSearchManager getInstance() {
		if (instance == null) {
			instance = new RecentSearchManager();
		}
		return instance;
	}

	public void putSearch(String sectionId, String search) {
		if (shouldUpdateList(sectionId))
			loadListSearchs(sectionId);
		// Removing before inserting at the front keeps one entry per string and moves a repeated
		// search to the top, e.g. [b, a] plus a becomes [a, b].
		listRecentSearchs.remove(search);
		listRecentSearchs.add(0, search);
		saveListSearchs(sectionId);
	}

	public List<String> getListRecentSearchs(String sectionId) {
		if (shouldUpdateList(sectionId))
			loadListSearchs(sectionId);
		// Returns the held list itself, so callers see later putSearch changes, and their own
		// edits are written out on the next save.
		return listRecentSearchs;
	}


	private void saveListSearchs(String sectionId) {
		GBApplication.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(getSharedPrefsKey(sectionId), convertListToString(listRecentSearchs))
				.commit();
	}

	private void loadListSearchs(String sectionId) {
		mCurrentSectionId = sectionId;
		// A missing key reads as an empty string, which turns into an empty list.
		listRecentSearchs = convertStringToListStrings(GBApplication.getAppContext()
				.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.getString(getSharedPrefsKey(sectionId), ""));
		
	}

	private String getSharedPrefsKey(String sectionId) {
		return "listRecentSearchs" + "_" + sectionId;
	}

	/**
	 * Joins with ';' and adds no trailing separator, e.g. [a, b] becomes "a;b"; a search
	 * containing ';' comes back as separate entries after a reload.
	 */
	private static String convertListToString(List<String> array) {
		String temp = "";
		for (int i = 0; i < array.size(); i++) {
			temp += array.get(i);
			if (i + 1 < array.size())
				temp += ";";
		}
		return temp;
	}

	private static List<String> convertStringToListStrings(String contentString) {
		List<String> list = new ArrayList<>();
		String[] separatedString;
		if (contentString != null) {
			separatedString = contentString.split(";");
			for (int i = 0; i < separatedString.length; i++) {
				// Empty pieces, such as the one from an empty string or from doubled separators,
				// are skipped.
				if (!separatedString[i].isEmpty())
					list.add(separatedString[i]);
			}
		}
		return list;
	}

	private boolean shouldUpdateList(String sectionId) {
		return mCurrentSectionId == null || !mCurrentSectionId.equals(sectionId);
	}

	/**
	 * Clears the file the searches are saved in; the next request reloads the list from it.
	 */
	public void cleanCache() {
		GBApplication.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.clear().commit();
		mCurrentSectionId = null;
	}
}
