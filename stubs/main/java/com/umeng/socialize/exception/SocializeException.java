package com.umeng.socialize.exception;

/** Stand-in for the Umeng social SDK's error, as a failed authorisation reports it. */
public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
