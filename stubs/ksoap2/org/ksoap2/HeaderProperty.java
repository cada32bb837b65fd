/*
 * Stands for org.ksoap2.HeaderProperty of ksoap2-android: a small replacement written for this project
 * from its callers (shared/WebServices/WebServices.java). It holds only what the project uses.
 */
package org.ksoap2;

/**
 * One HTTP header: a name and its value.
 */
public class HeaderProperty {

    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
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
