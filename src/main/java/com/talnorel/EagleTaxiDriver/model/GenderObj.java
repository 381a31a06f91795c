package com.talnorel.EagleTaxiDriver.model;

/**
 * A gender choice: the label shown in the spinner and the value sent to the server.
 */
public class GenderObj {
    private String label;
    private String value;

    public GenderObj(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
