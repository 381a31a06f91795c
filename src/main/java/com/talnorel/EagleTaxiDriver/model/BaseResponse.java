package com.talnorel.EagleTaxiDriver.model;

/**
 * Common part of every server reply: the message the server adds to each answer.
 */
public class BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
