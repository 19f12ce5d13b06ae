package com.tornerel.tax.common;

/** A link that nothing on the device can open. */
public class UnhandledLinkException extends Exception {
    public UnhandledLinkException(String message) {
        super(message);
    }
}
