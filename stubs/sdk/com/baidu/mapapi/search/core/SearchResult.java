// Stand-in for Baidu map search SDK, not the real one: uses android Geocoder.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }
}
