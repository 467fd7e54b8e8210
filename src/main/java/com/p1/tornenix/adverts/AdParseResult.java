/*
 * Holds a names list, a parse-state list and a config; the lists are kept as passed, without
 * copying.
 */
package com.p1.tornenix.adverts;

import com.p1.tornenix.adverts.AdParser.ParseState;

import java.util.ArrayList;

public final class AdParseResult {

    public ArrayList<String> names;
    public ArrayList<ParseState> types;
    private final AdvertsConfig config;

    public AdParseResult(ArrayList<String> names, ArrayList<ParseState> types, AdvertsConfig config) {
        this.names = names;
        this.types = types;
        this.config = config;
    }
}
