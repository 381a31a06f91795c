/*
 * Holds one legal policy entry, a policy type and its text, which Gson fills from the JSON keys
 * "type_of_policy" and "description". The nested Response type wraps an array of entries, read
 * from the key "privacy".
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

public class Legal {

    @SerializedName("type_of_policy")
    private String LegalTitle;

    @SerializedName("description")
    private String Description;

    public Legal(String legalTitle, String description) {
        LegalTitle = legalTitle;
        Description = description;
    }

    public String getLegalTitle() {
        return LegalTitle;
    }

    public void setLegalTitle(String legalTitle) {
        LegalTitle = legalTitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * If the "privacy" key is missing, the array stays null, not empty. Gson fills the field by
     * its annotation, so the getters and setters are not needed for parsing.
     */
    public class Response extends BaseResponse{
        @SerializedName("privacy")
        Legal[] legals;


        public Legal[] getLegals() {
            return legals;
        }

        public void setLegals(Legal[] legals) {
            this.legals = legals;
        }
    }
}
