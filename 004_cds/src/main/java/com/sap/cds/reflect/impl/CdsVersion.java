package com.sap.cds.reflect.impl;

/**
 * Representation of a version, e.g. of @sap/cds.
 */
public final class CdsVersion implements Comparable<CdsVersion>{

    private int major;
    private int minor;
    private int micro;
    private int buildNumber;

    public CdsVersion(int major, int minor, int micro, int buildNumber) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        this.buildNumber = buildNumber;
    }

    /**
     * Returns the major version.
     * 
     * @return the major version
     */
    public int major() {
        return major;
    }

    /**
     * Returns the minor version.
     * 
     * @return the minor version
     */
    public int minor() {
        return minor;
    }

    /**
     * Returns the micro version.
     * 
     * @return the micro version
     */
    public int micro() {
        return micro;
    }

    /**
     * Returns the build number.
     * 
     * @return the build number
     */
    public int buildNumber() {
        return buildNumber;
    }

    @Override
    public int compareTo(CdsVersion other) {
        int[] me = new int[]{major, minor, micro, buildNumber};
        int[] another = new int[]{other.major, other.minor, other.micro, other.buildNumber};

        return compare(me, another);
    }

    private int compare(int[] me, int[] another) {
        for (int x = 0; x < me.length; x++) {
            if (me[x] != another[x])
                return Integer.compare(me[x], another[x]);
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CdsVersion) {
            CdsVersion version = (CdsVersion) obj;
            return compareTo(version) == 0;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (major << 12) + (minor << 8) + (micro << 4) + buildNumber;
    }
}
