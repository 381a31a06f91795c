/*
 * Callback that receives the text of a message as a single string.
 */
package com.talnorel.EagleTaxiDriver.intf;

public interface SmsListener {
    public void onMessageReceived(String messageText);
}
