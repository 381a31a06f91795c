// Stand-in for QuickBlox's QBResponseException: an error answer of the service.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
