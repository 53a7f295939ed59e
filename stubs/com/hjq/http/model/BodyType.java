// Small replacement of the EasyHttp request library, written for this project: how fields are sent.
package com.hjq.http.model;

public enum BodyType {
    /** Form fields (the default for POST and PUT). */
    FORM,
    /** One JSON object. */
    JSON
}
