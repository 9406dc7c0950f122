package com.obvizo.v2.core.searchv4.fragments;

/**
 * The places tab of a search section; its results are listed like the other types.
 */
public class SearchMapResultFragment extends SearchResultFragment {
}
