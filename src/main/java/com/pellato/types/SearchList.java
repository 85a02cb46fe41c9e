/*
 * Serializable result of a search: a count and a list of SearchContent hits. The list is null
 * until set, and the count is independent of it.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchList implements Serializable ,FX168Type {
    private static final long serialVersionUID = 1L;
    private int Count;
    private ArrayList<SearchContent> Searchs;
    public int getCount() {
        return Count;
    }
    public void setCount(int count) {
        Count = count;
    }
    public ArrayList<SearchContent> getSearchs() {
        return Searchs;
    }
    public void setSearchs(ArrayList<SearchContent> searchs) {
        Searchs = searchs;
    }
    
    
}
