// Stand-in for the IM SDK's exception (io.hyphenate:hyphenate-chat can't run here): a refusal of the in-memory IM server.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
