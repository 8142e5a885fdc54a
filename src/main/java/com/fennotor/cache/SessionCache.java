/*
 * Process-wide static state shared by all callers: string pairs keyed by integer, a user id and a
 * loaded flag.
 */
package com.fennotor.cache;

import com.fennotor.model.StringPair;

import java.util.HashMap;
import java.util.Map;

public class SessionCache {
    public static Map<Integer, StringPair> pairs = new HashMap<Integer, StringPair>();
    public static String userId = "";
    public static boolean loaded = false;
}
