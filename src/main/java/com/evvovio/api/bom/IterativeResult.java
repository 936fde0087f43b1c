package com.evvovio.api.bom;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged answer, with the query that fetches the next page.
 */
public class IterativeResult<T> {

	@SerializedName("next_query")
	private String mNextQuery;

	@SerializedName("list")
	private List<T> mList;

	public String getNextQuery() { return mNextQuery; }

	public List<T> getList() { return mList; }

}
