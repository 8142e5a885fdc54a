/*
 * Holds a key string and a value string, both fixed at construction and exposed only through
 * getters.
 */
package com.fennotor.model;

public class StringPair {
    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
