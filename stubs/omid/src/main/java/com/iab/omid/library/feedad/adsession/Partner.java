package com.iab.omid.library.feedad.adsession;

/** Stand-in for the partner OMID library (not served): the integration partner's name and version. */
public final class Partner {

    public final String name;
    public final String version;

    private Partner(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(final String name, final String version) {
        if (name == null || name.trim().isEmpty() || version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("Partner name and version must not be empty");
        }
        return new Partner(name, version);
    }
}
