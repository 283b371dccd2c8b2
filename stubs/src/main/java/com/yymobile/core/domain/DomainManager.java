// Stand-in for the host's DomainManager: it moves logo urls off a retired image domain; this stand-in knows of
// no retired domain, so urls come back as they are.
package com.yymobile.core.domain;

public class DomainManager {
    public static String replaceDownhdLogoYyComDomain(String url) {
        return url;
    }
}
