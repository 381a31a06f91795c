/*
 * One company message as decoded from the server, with its seen flag and creation time; being
 * Serializable it can travel as an Intent extra, and Response wraps the list.
 */
package com.talnorel.EagleTaxiDriver.model;

import java.io.Serializable;
import java.util.List;

/**
 * A message from the company to the driver.
 */
public class Notification implements Serializable {
    private int id;
    private String title;
    private String description;
    /**
     * The field is named like its JSON key, so no SerializedName is needed.
     */
    private String created_at;
    private boolean seen;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isSeen() {
        return seen;
    }

    public class Response extends BaseResponse {
        List<Notification> notifications;

        public List<Notification> getNotifications() {
            return notifications;
        }
    }
}
