// Small replacement of the list-adapter library's 2.x API, written for this project: an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
