/*
 * Declares the three license-event callbacks that a concrete handler must implement.
 */
package com.zk.common.guard.innerinvoke;

public abstract class LicenseCheckInnerInvokeAbstract {

    public abstract void expired();



    public abstract void activateSuccess();

    public abstract void cancelLicence();
}
