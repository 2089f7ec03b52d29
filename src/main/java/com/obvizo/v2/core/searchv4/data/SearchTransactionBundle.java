/*
 * A single static instance holds result items together with the keywords that produced them, so
 * results survive while the same search is requested again. Asking with different keywords starts
 * a fresh instance with no items.
 */
package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * This object allow us to be able to store temporary results and keep them even when activity/fragment get killed.
 */
public class SearchTransactionBundle{
	
	private static SearchTransactionBundle instance;	
	
	private List<GBItem> items;

	private String keywords;
	
	private SearchTransactionBundle(String keywords){
		this.keywords = keywords;
	}
	
	public static SearchTransactionBundle instance(String keywords){
		if(Utils.isStringValid(keywords)){
			// The held instance is reused only for the same valid keywords; new keywords, or a
			// held instance whose keywords are not valid, start a fresh one with null items.
			if(instance == null || !Utils.isStringValid(instance.getKeywords()) || !keywords.contentEquals(instance.getKeywords())){
				instance = new SearchTransactionBundle(keywords);
			}
		}else{
			// Invalid keywords always replace the instance, so items are never kept between such
			// calls.
			instance = new SearchTransactionBundle("");
		}
		
		return instance;
	}

	public List<GBItem> getItems() {
		return items;
	}

	public void setItems(List<GBItem> items) {
		this.items = items;
	}

	private String getKeywords() {
		return keywords;
	}

}
