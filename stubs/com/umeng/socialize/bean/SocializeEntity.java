/** Stand-in for the umeng social SDK's SocializeEntity (com.umeng.socialize): the shared item a result belongs to. */
package com.umeng.socialize.bean;

/**
 * The item that was shared, by its descriptor (the share's target url or id).
 */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
