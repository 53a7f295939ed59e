// Stand-in for the Moku offer-wall SDK: a checked failure of an SDK call.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {

    public MokuException(String message) {
        super(message);
    }
}
