package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK's entity that a share result comes with: the service's descriptor. */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
