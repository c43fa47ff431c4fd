package com.jalvera.doctor.phone.http;

public class JsonUtils {

    /** The same parser, reached as JsonUtils.ResponseParser. */
    public static class ResponseParser extends com.jalvera.doctor.phone.http.json.ResponseParser {
    }
}
