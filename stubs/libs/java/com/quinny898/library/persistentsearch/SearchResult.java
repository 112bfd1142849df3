// A small stand-in for the persistent-search library (com.quinny898.library.persistentsearch), which no registry here serves, written from its callers.
package com.quinny898.library.persistentsearch;

/**
 * A suggestion of the search box. The box shows none, so nothing creates one.
 */
public class SearchResult {
}
