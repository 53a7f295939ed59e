// Small replacement of the EasyHttp request library, written for this project: a request's body type.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getBodyType();
}
