// Stand-in for the MSA OAID SDK: the caller's listener; a(supported, ids) is the SDK's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void a(boolean isSupported, IdSupplier supplier);
}
