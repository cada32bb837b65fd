/*
 * Stands for org.ksoap2.serialization.SoapObject of ksoap2-android: a small replacement written for
 * this project from its callers (shared/WebServices/*, login/clsLogin.java, shared/dateDeSesiune.java).
 * It holds only what the project uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties, kept in the order they were added.
 * A request is built with addProperty; a reply is read with getProperty. In a reply a property's
 * value is a String (element with text), a SoapObject (empty element, or element with child
 * elements) or null (element marked nil). An empty SoapObject prints as "anyType{}".
 */
public class SoapObject {

    /** Name given to the objects read from a reply's child elements. */
    static final String ANY_TYPE = "anyType";

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The value of the first property with this name; a missing name throws. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0)
            throw new RuntimeException("illegal property: " + name);
        return values.get(index);
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    int getPropertyCount() {
        return names.size();
    }

    String getPropertyName(int index) {
        return names.get(index);
    }

    Object getPropertyValue(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++)
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        return sb.append('}').toString();
    }
}
