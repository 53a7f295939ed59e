// Stand-in for the Moku offer-wall SDK: the caller's callback for a data request, called on the main thread.
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {

    void success(int requestId, T data) throws Exception;

    void error(int requestId, String message) throws Exception;
}
