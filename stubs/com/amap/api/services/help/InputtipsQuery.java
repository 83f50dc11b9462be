// Stand-in for AMap services' InputtipsQuery: the keyword of an input-tips search (the city and
// its limit do not matter to the stand-in search).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public void setCityLimit(boolean cityLimit) {
    }

    public String getKeyword() {
        return keyword;
    }
}
