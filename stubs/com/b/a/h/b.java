// Stand-in for the request-params class that the app's code names com.b.a.h.b (an HTTP library's
// params map; the library is not served). It is a LinkedHashMap of String keys to String values, in
// the order they were put; a(key, value) puts one entry (replacing an earlier value for that key).
// Readers iterate it as a Map, e.g. for (Map.Entry<String, String> e : params.entrySet()).
package com.b.a.h;

import java.util.LinkedHashMap;

public class b extends LinkedHashMap<String, String> {

    public void a(String key, String value) {
        put(key, value);
    }
}
